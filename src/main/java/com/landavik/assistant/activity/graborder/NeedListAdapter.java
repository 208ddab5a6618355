/*
 * Adds nothing to MyGridvewAdapter; it shows the part after the first hyphen of each string.
 */
package com.landavik.assistant.activity.graborder;

import android.content.Context;

import java.util.ArrayList;

/**
 * 试学的课程条件标签, 与 MyGridvewAdapter 相同.
 */
public class NeedListAdapter extends MyGridvewAdapter {

	public NeedListAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}
}
