/*
 * Settings screen with two entries: one opens UpdateTelActivity and the other AboutMeActivity,
 * both started through BaseActivity.openActivity without extras.
 */
package com.landavik.assistant.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;

/**
 * 设置: 修改手机号码, 关于我们.
 */
public class MineSettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_setting);
		getTitleBar().setTitle("设置");
		findViewById(R.id.setting_tel).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two views registered above use this listener; any other id matches no case and
		// is ignored.
		switch (v.getId()) {
		case R.id.setting_tel:
			openActivity(UpdateTelActivity.class);
			break;
		case R.id.setting_about:
			openActivity(AboutMeActivity.class);
			break;
		}
	}
}
