/*
 * List adapter for wheel entries: each TextInfo shows its text, red when checked and dark gray
 * otherwise; setData swaps in the whole list and refreshes the views.
 */
package com.landavik.assistant.activity.book;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavik.assistant.model.TextInfo;

import java.util.ArrayList;

/**
 * 滚轮上的文字: 选中项红色.
 */
public class WheelTextAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TextInfo> mData = new ArrayList<TextInfo>();

	public WheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list itself, so later edits to it show after the next notifyDataSetChanged.
	 */
	public void setData(ArrayList<TextInfo> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(18);
			// 16 dp of padding, which is 32 px on a density 2 screen.
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			text.setPadding(pad, pad, pad, pad);
		}
		TextInfo info = mData.get(position);
		text.setText(info.mText);
		// Color is set on every call because a recycled view may still carry the previous row's
		// checked color.
		text.setTextColor(info.mChecked ? Color.rgb(210, 19, 32) : Color.DKGRAY);
		return text;
	}
}
