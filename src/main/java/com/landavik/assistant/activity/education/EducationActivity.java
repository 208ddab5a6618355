/*
 * Declares an activity that runs only BaseActivity's creation step and sets no layout of its own.
 */
package com.landavik.assistant.activity.education;

import android.os.Bundle;

import com.landavik.assistant.BaseActivity;

public class EducationActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
