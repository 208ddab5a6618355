/*
 * Builds a dialog whose only content is an indeterminate ProgressBar, styled by the
 * CustomProgressDialog theme; the private constructor leaves createDialog as the only way to get
 * one.
 */
package com.landavik.assistant.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.landavik.assistant.R;

/**
 * 只有一个转圈的加载对话框.
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(new ProgressBar(context));
		// Gravity is written straight into the window's attributes object, so the spinner is
		// centred in the window.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
}
