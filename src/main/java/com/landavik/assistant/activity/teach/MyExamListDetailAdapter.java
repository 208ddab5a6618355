package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.landavik.assistant.R;

/**
 * 考试详情里的学员列表, 只读: 编辑列表去掉删除键.
 */
public class MyExamListDetailAdapter extends MyEditExamAdapter {

	public MyExamListDetailAdapter(Context context) {
		super(context, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.findViewById(R.id.btn_delete).setVisibility(View.GONE);
		return view;
	}
}
