/*
 * ArrayAdapter showing each validity period option as a plain text row using the platform's
 * simple_list_item_1 layout.
 */
package com.landavik.assistant.activity.enroll;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * 红包有效期选项.
 */
public class YouxiaoqiAdapter extends ArrayAdapter<String> {

	public YouxiaoqiAdapter(Context context, ArrayList<String> youxiaoqiList) {
		super(context, android.R.layout.simple_list_item_1, youxiaoqiList);
	}
}
