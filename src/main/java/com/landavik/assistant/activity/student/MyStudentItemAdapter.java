/*
 * Only holds two listener interfaces for student item clicks.
 */
package com.landavik.assistant.activity.student;

import android.view.View;

/**
 * 学员条目的点击回调.
 */
public class MyStudentItemAdapter {

	public interface Callback {
		void click(View v);
	}

	public interface Moreback {
		void moreclick(View v);
	}
}
