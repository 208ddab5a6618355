/*
 * Shows the shared activity_book_title layout and sets its title bar text to 可预约天数; the screen has
 * no other behavior.
 */
package com.landavik.assistant.activity.book;

import android.os.Bundle;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;

/**
 * 可预约天数
 */
public class BookDaysActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_title);
		getTitleBar().setTitle("可预约天数");
	}
}
