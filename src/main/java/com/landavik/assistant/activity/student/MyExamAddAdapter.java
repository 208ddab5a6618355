/*
 * List adapter for ExamBean rows that inflates item_exam_add and fills in course and date; setData
 * swaps in a new list and refreshes.
 */
package com.landavik.assistant.activity.student;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavik.assistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加的考试列表: 每行一个科目和日期.
 */
public class MyExamAddAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so the list shows no rows until setData is called.
	 */
	private List<ExamBean> list = new ArrayList<ExamBean>();

	public MyExamAddAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ExamBean> list) {
		// Keeps the caller's list itself, so edits to it show after the next notifyDataSetChanged.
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
			// Passing parent with attachToRoot false lets the row take the list's layout
			// parameters without being added here.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_add, parent, false);
		}
		ExamBean exam = list.get(position);
		((TextView) convertView.findViewById(R.id.exam_course)).setText(exam.getCourse());
		((TextView) convertView.findViewById(R.id.exam_time)).setText(exam.getTime());
		return convertView;
	}
}
