/*
 * Shows a list of License entries in an untitled dialog, with each row giving a name and its
 * instruction text. The constructor stores the list and builds the view from the dialog_whichban
 * layout. It then attaches the inner adapter and sizes the ListView to its rows through
 * Utils.setListViewHeightBasedOnChildren. The adapter reads the outer mlist field directly, so
 * rows show whatever list the dialog holds when they are drawn.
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
import com.landavik.assistant.network.License;

import java.util.ArrayList;

public class InstructionDialog1 extends Dialog {

	public ListView mListView;
	public ArrayList<License> mlist;
	// 根节点
	protected View mRootView;

	private LayoutInflater inflater;
	
	/**
	 * initView must run before initData, because initData sets the adapter on mListView, which
	 * only initView looks up; in the other order mListView would still be null.
	 */
	public InstructionDialog1(Context context,ArrayList<License> mlist) {
		super(context);
		this.mlist=mlist;
		inflater=LayoutInflater.from(context);
		initView(context);
		initData();
	}

	private void initData() {
		ShowDialogAdapter adapter=new ShowDialogAdapter();
		mListView.setAdapter(adapter);
		// Runs after setAdapter so the height is measured from the rows the adapter now supplies.
		Utils.setListViewHeightBasedOnChildren(mListView);
	}

	private void initView(Context context) {
		// 去掉系统自带标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_whichban);
		mRootView = findViewById(R.id.rootView);
		// 更换后部背景（透明）
		mRootView.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
		mListView = (ListView) findViewById(R.id.listView);
		Window dialogWindow = this.getWindow();
	
		dialogWindow.getAttributes();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0x0000ff00));

	}

	public class ShowDialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the dialog shows no rows instead of failing on
			// size().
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
           // A row is inflated only when no recycled view is passed in; the holder kept as the
           // view's tag lets a reused row skip the findViewById lookups.
           if(convertView==null){
        	   convertView=inflater.inflate(R.layout.dialog_listitem, null);
        	   viewHolder=new ViewHolder(); 
        	   viewHolder.name=(TextView) convertView.findViewById(R.id.name);
        	   viewHolder.instruction=(TextView) convertView.findViewById(R.id.instruction);
        	   convertView.setTag(viewHolder);
           }else{
        	   viewHolder=(ViewHolder) convertView.getTag();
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
