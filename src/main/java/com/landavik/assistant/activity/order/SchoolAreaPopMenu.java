/*
 * Has the same shape as the other pop menus: a constructor taking a context and Handler, and a
 * show(View) method.
 */
package com.landavik.assistant.activity.order;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * 训练场选择: 只在没有监听的车牌号点击里创建, 无内容.
 */
public class SchoolAreaPopMenu {

	public SchoolAreaPopMenu(Context context, Handler h) {
	}

	public void show(View parent) {
	}
}
