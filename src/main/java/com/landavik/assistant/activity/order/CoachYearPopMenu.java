/*
 * Bottom pop menu listing teaching years; tapping one sends message 10010 through MessageUtil to
 * the Handler with the chosen label under key coachYear, then closes the menu.
 */
package com.landavik.assistant.activity.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.landavik.assistant.R;
import com.landavik.assistant.util.MessageUtil;

import java.util.ArrayList;

/**
 * 选择教龄: 选中后发送10010, "coachYear"为"n年".
 */
public class CoachYearPopMenu {

	private PopupWindow popupWindow;

	public CoachYearPopMenu(Context context, final Handler h) {
		final ArrayList<String> yearList = new ArrayList<String>();
		// Thirty entries, 1年 through 30年; position 0 is 1年, so the sent label is the position plus
		// one followed by 年.
		for (int i = 1; i <= 30; i++) {
			yearList.add(i + "年");
		}
		ListView list = new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, yearList));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageUtil.sendMessage(h, 10010, "coachYear", yearList.get(position));
				popupWindow.dismiss();
			}
		});
		// Full screen width and half its height, focusable so the list receives input; show places
		// it at the bottom of the parent's window.
		popupWindow = new PopupWindow(list, LayoutParams.MATCH_PARENT,
				context.getResources().getDisplayMetrics().heightPixels / 2, true);
		// A zero color value makes the background fully transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
	}

	public void show(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
