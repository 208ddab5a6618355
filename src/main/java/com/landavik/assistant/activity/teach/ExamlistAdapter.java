/*
 * Binds a list of ExamStudentInfo to exam rows showing date, subject and student count, with an
 * icon for each subject. Rows are recycled through a ViewHolder kept in the view's tag, and
 * setData swaps the backing list and redraws.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.assistant.R;

import java.util.ArrayList;

public class ExamlistAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ExamStudentInfo> list = new ArrayList<ExamStudentInfo>();
	@SuppressWarnings("unused")
	private Context context;
	
	public ExamlistAdapter(Context cont) {
		context = cont;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Stores the given list itself, so later changes to it appear after the next
	 * notifyDataSetChanged. A null list would fail in getCount.
	 */
	public void setData(ArrayList<ExamStudentInfo> list2){
		list = list2;
		notifyDataSetChanged();
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The row index is used as the id, so an id follows the position, not the exam, across setData
	 * calls.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_examstudentinfo, null);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);// 考试日期
			holder.course = (TextView) convertView.findViewById(R.id.tv_course);// 考试科目
			holder.studentlist = (TextView) convertView.findViewById(R.id.tv_num);// 考试学员
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_whichexam);// 标志哪场考试
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Codes outside "1" to "4" set neither icon nor label, so a recycled row keeps the ones it
		// last showed.
		ExamStudentInfo info = list.get(position);
		if("1".equals(info.getKemu())){
			holder.iv.setBackgroundResource(R.drawable.listexamone);
			holder.course.setText("科目一");
		}else if("2".equals(info.getKemu())){
			holder.iv.setBackgroundResource(R.drawable.examcoursetwo);
			holder.course.setText("科目二");
		}else if("3".equals(info.getKemu())){
			holder.iv.setBackgroundResource(R.drawable.examcoursethree);
			holder.course.setText("科目三");
		}else if("4".equals(info.getKemu())){
			holder.iv.setBackgroundResource(R.drawable.listexamfour);
			holder.course.setText("科目四");
		}
		holder.date.setText(info.getDate());
		// For example, a count of 5 shows as 共5人.
		holder.studentlist.setText("共" + info.getXueyuanlist()+"人");
		
		return convertView;
	}

	class ViewHolder {
		private TextView date;
		private TextView course;
		private TextView studentlist;
		private ImageView iv;

	}
}
