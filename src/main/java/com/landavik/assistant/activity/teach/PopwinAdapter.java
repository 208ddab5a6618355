/*
 * Adapter that fills a list row for each ExamStudentInfo, showing a subject label and a head
 * count. It recycles rows through a ViewHolder kept as the row's tag, so the view lookups run only
 * when a row is first inflated.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavik.assistant.R;

import java.util.List;

public class PopwinAdapter extends BaseAdapter {
	/**
	 * Holds the two text views of one row so that a recycled row needs no second findViewById.
	 */
	public static  class ViewHolder{
		public TextView mTextView,tv_pepnum;
	}
	private Context context;
	private LayoutInflater inflater;
	private List<ExamStudentInfo> list;
	public PopwinAdapter(Context context,
			List<ExamStudentInfo> mList) {
		super();
		inflater = LayoutInflater.from(context);
		this.list=mList;
		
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
		// The id is just the position, so it changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no row can be reused; a new one is inflated and its holder
		// stored as the tag that the else branch reads back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_popwindow, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.tv_course);
			viewHolder.tv_pepnum=(TextView)convertView.findViewById(R.id.tv_pepnum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ExamStudentInfo info=list.get(position);
		// 设置item内容
		String kemu=info.getKemu();
		// Only the codes "1" to "4" set a label; for example, kemu "2" shows 科目二. Any other code
		// sets no text here.
		if("1".equals(kemu)){
			viewHolder.mTextView.setText("科目一");
		}else if("2".equals(kemu)){
			viewHolder.mTextView.setText("科目二");
		}else if("3".equals(kemu)){
			viewHolder.mTextView.setText("科目三");
		}else if("4".equals(kemu)){
			viewHolder.mTextView.setText("科目四");
		}
		 // Whatever getXueyuanlist returns is joined as text between 共 and 人, so a value of 12
		 // reads 共12人.
		 viewHolder.tv_pepnum.setText("共"+info.getXueyuanlist()+"人");
		return convertView;
	}

}
