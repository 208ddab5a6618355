/*
 * Two-tab header view that inflates view_titlebar_tab into itself at construction and exposes the
 * left and right TextViews so callers can set their text, state and listeners.
 */
package com.landavik.assistant.activity.graborder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavik.assistant.R;

/**
 * 抢单页顶部的两个切换标签; 不可点(disabled)的一个是当前选中的.
 */
public class TitleBarView extends LinearLayout {
	private TextView titleLeft;
	private TextView titleRight;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating in the constructor with this view as the root makes both tabs available as
		// soon as the view exists.
		LayoutInflater.from(context).inflate(R.layout.view_titlebar_tab, this);
		titleLeft = (TextView) findViewById(R.id.title_left);
		titleRight = (TextView) findViewById(R.id.title_right);
	}

	public TextView getTitleLeft() {
		return titleLeft;
	}

	public TextView getTitleRight() {
		return titleRight;
	}

	public void setTitleLeft(String text) {
		titleLeft.setText(text);
	}

	public void setTitleRight(String text) {
		titleRight.setText(text);
	}
}
