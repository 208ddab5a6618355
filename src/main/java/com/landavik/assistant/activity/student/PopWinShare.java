/*
 * Shows a popup offering edit, delete and invite actions for a student, wiring all three to the
 * one listener the caller passes in.
 */
package com.landavik.assistant.activity.student;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavik.assistant.R;

/**
 * 
 * 学员操作（编辑、删除、邀请）的pop
 * 
 */
public class PopWinShare extends PopupWindow {

	private TextView tv_editstudentinfo,invitestudent;
	private TextView deletestudent;



	@SuppressLint("InflateParams")
	public PopWinShare(Activity paramActiviy,
			OnClickListener paramOnclickListener, int width, int height) {
		View mainview = LayoutInflater.from(paramActiviy).inflate(
				R.layout.morepopwindow_item, null);
		tv_editstudentinfo = (TextView) mainview
				.findViewById(R.id.tv_editstudentinfo);

		deletestudent = (TextView) mainview.findViewById(R.id.deletestudent);	
		invitestudent=(TextView)mainview.findViewById(R.id.invitestudent);

		// Because one listener serves all three views, it has to tell them apart by view id; the
		// popup itself never dismisses on click.
		tv_editstudentinfo
				.setOnClickListener(paramOnclickListener);
		
		deletestudent.setOnClickListener(paramOnclickListener);
		invitestudent.setOnClickListener(paramOnclickListener);
		
		setContentView(mainview);
		

		// Width and height come from the caller unchanged.
		setWidth(width);
		setHeight(height);


	}


}
