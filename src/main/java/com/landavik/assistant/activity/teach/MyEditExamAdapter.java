package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavik.assistant.R;

import java.util.ArrayList;

/**
 * 编辑考试时的学员列表; 删除键把行号以 what 1 发给 handler.
 */
public class MyEditExamAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Handler handler;
	private ArrayList<StudentInfoExam> list = new ArrayList<StudentInfoExam>();

	public MyEditExamAdapter(Context context, Handler handler) {
		inflater = LayoutInflater.from(context);
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_editexam_item, null);
		}
		StudentInfoExam info = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(info.getDianhua());
		((TextView) convertView.findViewById(R.id.tv_beizhu)).setText(info.getBeizhu());
		convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(1, position, 0).sendToTarget();
			}
		});
		return convertView;
	}
}
