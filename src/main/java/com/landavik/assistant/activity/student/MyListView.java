/*
 * Subclass that adds nothing to view.MyListView, only forwarding the two constructors used from
 * code and XML.
 */
package com.landavik.assistant.activity.student;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全部展开的ListView, 同 view.MyListView.
 */
public class MyListView extends com.landavik.assistant.view.MyListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
