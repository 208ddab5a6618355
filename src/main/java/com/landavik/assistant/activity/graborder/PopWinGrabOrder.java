/*
 * Builds a popup menu from popwindowgraborder_item whose five text entries all report to the one
 * click listener the caller supplies. The popup's size is taken from the width and height
 * arguments.
 */
package com.landavik.assistant.activity.graborder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavik.assistant.R;

public class PopWinGrabOrder extends PopupWindow {
	
	private TextView tv_myevaluate,tv_setmeal,tv_myAccount,tv_tryStudy,tv_historyorder;
 
	/**
	 * The caller's listener gets clicks from every entry, so it has to tell them apart by view id.
	 */
	public PopWinGrabOrder(Activity paramActiviy, View.OnClickListener paramOnclickListener,int width,int height) {
		View mainview = LayoutInflater.from(paramActiviy).inflate(
				R.layout.popwindowgraborder_item, null);
		
		tv_myevaluate=(TextView) mainview.findViewById(R.id.tv_myevaluate);
		tv_setmeal=(TextView) mainview.findViewById(R.id.tv_setmeal);
		tv_myAccount=(TextView) mainview.findViewById(R.id.tv_myAccount);
		tv_tryStudy=(TextView) mainview.findViewById(R.id.tv_study);
		tv_myevaluate.setOnClickListener(paramOnclickListener);
		tv_setmeal.setOnClickListener(paramOnclickListener);
		tv_myAccount.setOnClickListener(paramOnclickListener);
		tv_historyorder=(TextView) mainview.findViewById(R.id.tv_historyorder);
		tv_tryStudy.setOnClickListener(paramOnclickListener);
	    tv_historyorder.setOnClickListener(paramOnclickListener);
		
		this.setContentView(mainview);
		this.setWidth(width);
		this.setHeight(height);
	}
 
}
