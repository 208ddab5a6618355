package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavik.assistant.R;

import java.util.ArrayList;

/**
 * 考试详情里的学员列表, 只读.
 */
public class MyExamListDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<StudentInfoExam> list = new ArrayList<StudentInfoExam>();

	public MyExamListDetailAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setDate(ArrayList<StudentInfoExam> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = inflater.inflate(R.layout.list_examdetail_item, null);
		}
		StudentInfoExam info = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(info.getDianhua());
		((TextView) convertView.findViewById(R.id.tv_beizhu)).setText(info.getBeizhu());
		return convertView;
	}
}
