/*
 * Wraps an AlertDialog builder for a single-choice list; taps record the chosen index, and the OK
 * listener reads it through getSelectItem.
 */
package com.landavik.assistant.activity.student;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * 单选对话框: 默认选中第一项, 确定时回调.
 */
public class SingleChoiceDialog {

	private AlertDialog.Builder builder;
	private String[] items;
	private int selectItem = 0;
	private DialogInterface.OnClickListener okListener;

	public SingleChoiceDialog(Context context, List<String> list) {
		builder = new AlertDialog.Builder(context);
		// toArray copies the strings, so changes to the list after construction are not shown.
		items = list.toArray(new String[list.size()]);
	}

	public void setTitle(CharSequence title) {
		builder.setTitle(title);
	}

	public void setOnOKButtonListener(DialogInterface.OnClickListener listener) {
		okListener = listener;
	}

	public int getSelectItem() {
		return selectItem;
	}

	public void show() {
		// Starts from the last recorded choice, so reopening after picking item 2 shows item 2
		// checked.
		builder.setSingleChoiceItems(items, selectItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectItem = which;
			}
		});
		builder.setPositiveButton("确定", okListener);
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
