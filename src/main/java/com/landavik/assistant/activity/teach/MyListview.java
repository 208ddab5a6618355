package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全部展开的ListView, 同 view.MyListView.
 */
public class MyListview extends com.landavik.assistant.view.MyListView {

	public MyListview(Context context) {
		super(context);
	}

	public MyListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
