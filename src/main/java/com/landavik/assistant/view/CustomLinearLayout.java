/*
 * Returning true from onTouchEvent claims every touch that reaches this layout, so nothing falls
 * through to views behind it. Children still get their touches first.
 */
package com.landavik.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 盖在其他界面上的面板, 吃掉触摸事件, 点击不会传到下面的控件.
 */
public class CustomLinearLayout extends LinearLayout {

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
