/*
 * Adds nothing to CustomNetWorkImageView; both constructors only pass their arguments through.
 */
package com.landavik.assistant.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表中用的网络图片.
 */
public class MyImgeview extends CustomNetWorkImageView {

	public MyImgeview(Context context) {
		super(context);
	}

	public MyImgeview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
