/*
 * Grid adapter over key-value strings that inflates grideview_xianshi cells and shows only the
 * part after the first hyphen.
 */
package com.landavik.assistant.activity.graborder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavik.assistant.R;

import java.util.ArrayList;

/**
 * 订单条件标签: 每项为 "key-value", 显示 value.
 */
public class MyGridvewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> list;

	public MyGridvewAdapter(Context context, ArrayList<String> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grideview_xianshi, null);
		}
		// A limit of 2 splits at the first hyphen only: 'a-b-c' gives ['a', 'b-c'] and shows
		// 'b-c', while 'abc' has no hyphen and shows 'abc' itself.
		String[] need = list.get(position).split("-", 2);
		((TextView) convertView.findViewById(R.id.type)).setText(need[need.length - 1]);
		return convertView;
	}
}
