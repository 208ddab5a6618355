package com.landavik.assistant.activity.teach;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中的转圈对话框(可按返回键取消).
 */
public class LoadProgressDialog extends Dialog {

	public LoadProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
	}
}
