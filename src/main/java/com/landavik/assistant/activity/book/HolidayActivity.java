/*
 * Shows the shared activity_book_title layout and sets its title bar text to 休息日设置; the screen has
 * no other behavior.
 */
package com.landavik.assistant.activity.book;

import android.os.Bundle;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;

/**
 * 休息日设置
 */
public class HolidayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_title);
		getTitleBar().setTitle("休息日设置");
	}
}
