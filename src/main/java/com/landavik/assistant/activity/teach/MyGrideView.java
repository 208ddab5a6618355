package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.util.AttributeSet;

import com.landavik.assistant.view.MyGridView;

/**
 * 全部展开的GridView(同 view.MyGridView).
 */
public class MyGrideView extends MyGridView {

	public MyGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
