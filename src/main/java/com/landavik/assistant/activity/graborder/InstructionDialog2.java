/*
 * Shows a list of Combo entries in an untitled dialog, each row giving a name and its instruction
 * text, using the same dialog_whichban and dialog_listitem layouts as InstructionDialog1. The
 * constructor stores the list, builds the view, then attaches the inner adapter, which reads the
 * outer mlist field directly. Unlike InstructionDialog1, the ListView is not resized to its rows
 * after the adapter is set.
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

import java.util.ArrayList;

public class InstructionDialog2 extends Dialog {

	public ListView mListView;
	public ArrayList<Combo> mlist;
	// 根节点
	protected View mRootView;

	private LayoutInflater inflater;
	
	/**
	 * initView has to come before initData, since initData sets the adapter on the mListView that
	 * initView finds.
	 */
	public InstructionDialog2(Context context,ArrayList<Combo> mlist) {
		super(context);
		this.mlist=mlist;
		inflater=LayoutInflater.from(context);
		initView(context);
		initData();
	}

	private void initData() {
		ShowDialogAdapter adapter=new ShowDialogAdapter();
		mListView.setAdapter(adapter);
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
			// A null list is treated as empty, giving a dialog with no rows.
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
           // Inflates a row only when there is no recycled view; otherwise the ViewHolder stored
           // as its tag gives the two text views without new lookups.
           if(convertView==null){
        	   convertView=inflater.inflate(R.layout.dialog_listitem, null);
        	   viewHolder=new ViewHolder(); 
        	   viewHolder.name=(TextView) convertView.findViewById(R.id.name);
        	   viewHolder.instruction=(TextView) convertView.findViewById(R.id.instruction);
        	   convertView.setTag(viewHolder);
           }else{
        	   viewHolder=(ViewHolder) convertView.getTag();
           }
           // Both texts are set on every call, so a recycled row always shows the Combo at the
           // current position.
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
