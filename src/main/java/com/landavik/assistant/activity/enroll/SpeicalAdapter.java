/*
 * ArrayAdapter that renders each tag string with the special_tag_item layout, whose root must be a
 * TextView for ArrayAdapter to fill it.
 */
package com.landavik.assistant.activity.enroll;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.landavik.assistant.R;

import java.util.ArrayList;

/**
 * 名片上的个人特色标签.
 */
public class SpeicalAdapter extends ArrayAdapter<String> {

	public SpeicalAdapter(Context context, ArrayList<String> specialList) {
		super(context, R.layout.special_tag_item, specialList);
	}
}
