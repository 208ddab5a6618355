/*
 * Shows the about screen with the app's version name, read from the package manager using the
 * app's own package id.
 */
package com.landavik.assistant.activity.mine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;

/**
 * 关于我们
 */
public class AboutMeActivity extends BaseActivity {

	private TextView versionNameTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_me);
		
		getTitleBar().setTitle("关于我们");
		versionNameTxt = (TextView) findViewById(R.id.about_me_version);
		versionNameTxt.setText("版本号：" + getVerName(this, "com.landavik.assistant"));
	}

	/**
	 * Returns the version name of the given package, or an empty string when the package manager
	 * reports that the package is not installed.
	 */
	public String getVerName(Context _context, String _package) {
		String verName = "";
		try {
			verName = _context.getPackageManager().getPackageInfo(_package, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}

}
