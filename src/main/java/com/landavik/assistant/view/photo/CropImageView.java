/*
 * A plain ImageView subclass: all three constructors only pass their arguments through, so it
 * behaves as ImageView does.
 */
package com.landavik.assistant.view.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示裁剪后的照片.
 */
public class CropImageView extends ImageView {

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
