/*
 * Shows the booking settings screen and turns taps on its rows into navigation. initView binds the
 * row layouts and makes this activity their shared click listener, and onClick picks the screen to
 * open from the tapped view's id through openActivity.
 */
package com.landavik.assistant.activity.book;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;

/**
 * 预约设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Row containers from activity_setting; each one is bound in initView and reports to the same
	 * onClick.
	 */
	private LinearLayout bookDaysLinear,mobanLinear,holidayLinear,coldTimeLinear,cancelTimeLinear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initData();
		// initView has to follow setContentView, because findViewById finds nothing until the
		// layout is inflated.
		initView();
	}

	private void initView() {
		getTitleBar().setTitle("设置");
		bookDaysLinear=(LinearLayout) findViewById(R.id.setting_book_day);
		mobanLinear=(LinearLayout) findViewById(R.id.setting_create_moban);
		holidayLinear=(LinearLayout) findViewById(R.id.setting_holiday);
		coldTimeLinear=(LinearLayout) findViewById(R.id.setting_clod_student);
		cancelTimeLinear=(LinearLayout) findViewById(R.id.setting_cancel_time);
		bookDaysLinear.setOnClickListener(this);
		mobanLinear.setOnClickListener(this);
		holidayLinear.setOnClickListener(this);
		coldTimeLinear.setOnClickListener(this);
		cancelTimeLinear.setOnClickListener(this);
	}

	private void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// Each case matches a row id to its screen; any id not listed reaches default and does
		// nothing.
		switch (v.getId()) {
		case R.id.setting_book_day:
			openActivity(BookDaysActivity.class);
			break;
		case R.id.setting_create_moban:
			openActivity(MobanListActivity.class);
			break;
		case R.id.setting_holiday:
			openActivity(HolidayActivity.class);
			break;

		default:
			break;
		}
		
	}

}
