/*
 * A TosGallery that draws every item except the selected one at half opacity.
 */
package com.landavik.assistant.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮选择控件: 未选中的项半透明.
 */
public class WheelView extends TosGallery {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUnselectedAlpha(0.5f);
	}
}
