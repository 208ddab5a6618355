/*
 * Dialog that lists Classtype entries, each row showing getName and getInstruction in a
 * dialog_listitem layout. The constructor stores the list, then initView sets the untitled layout
 * and finds the ListView, then initData attaches ShowDialogAdapter. That order is required because
 * initData sets the adapter on the ListView that initView looks up.
 */
package com.landavik.assistant.activity.graborder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.activity.student.Utils;

import java.util.ArrayList;

public class InstructionDialog extends Dialog {

	public ListView mListView;
	/**
	 * The adapter reads this field on every call instead of keeping its own copy; a null list
	 * gives zero rows.
	 */
	public ArrayList<Classtype> mlist;
	protected View mRootView;
	private LayoutInflater inflater;

	public InstructionDialog(Context context, ArrayList<Classtype> list) {
		super(context);
		mlist = list;
		this.inflater = LayoutInflater.from(context);
		initView(context);
		initData();
	}

	private void initData() {
		ShowDialogAdapter adapter = new ShowDialogAdapter();
		mListView.setAdapter(adapter);
		Utils.setListViewHeightBasedOnChildren(mListView);
	}

	private void initView(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_whichban);
		mRootView = findViewById(R.id.rootView);
		 mRootView.setBackgroundDrawable(new ColorDrawable(0xff00));
		mListView = (ListView) findViewById(R.id.listView);
		// The dialog window gets the same ColorDrawable background as the root view.
		Window dialogWindow = getWindow();
		dialogWindow.getAttributes();
		ColorDrawable dw = new ColorDrawable(0xff00);
		dialogWindow.setBackgroundDrawable(dw);

	}

	/**
	 * Adapter over mlist that maps each Classtype to one row, reading the outer dialog's list and
	 * inflater directly.
	 */
	public class ShowDialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mlist != null ? mlist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// New rows are inflated and their two TextViews cached in a ViewHolder tag; recycled
			// rows reuse that holder, and only the texts are rewritten.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_listitem, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.instruction = (TextView) convertView.findViewById(R.id.instruction);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.name.setText(mlist.get(position).getName());
			viewHolder.instruction.setText(mlist.get(position).getInstruction());

			return convertView;
		}
		class ViewHolder {
			private TextView name;
			private TextView instruction;
		}
	}

}
