/*
 * Bottom pop menu listing hourly time slots; tapping one sends message 10010 through MessageUtil
 * to the given Handler with a CoachDate under key coach_date, then closes the menu.
 */
package com.landavik.assistant.activity.book;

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
import com.landavik.assistant.model.CoachDate;
import com.landavik.assistant.util.MessageUtil;

import java.util.ArrayList;

/**
 * 添加时间段: 选中后发送10010, "coach_date"为所选的CoachDate.
 */
public class CreateDatePopMenu {

	private PopupWindow popupWindow;

	public CreateDatePopMenu(Context context, final Handler h) {
		final ArrayList<String> dateList = new ArrayList<String>();
		// Hours 6 through 21 give 16 slots, from 06:00-07:00 to 21:00-22:00; %02d pads single
		// digits with a zero.
		for (int i = 6; i < 22; i++) {
			dateList.add(String.format("%02d:00-%02d:00", i, i + 1));
		}
		ListView list = new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, dateList));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position doubles as the CoachDate id, so tapping position 0 sends id 0
				// with 06:00-07:00.
				MessageUtil.sendMessage(h, 10010, "coach_date", new CoachDate(position, dateList.get(position)));
				popupWindow.dismiss();
			}
		});
		// Full width and half the screen height (960 px on a 1920 px tall display), and focusable
		// so the list takes input.
		popupWindow = new PopupWindow(list, LayoutParams.MATCH_PARENT,
				context.getResources().getDisplayMetrics().heightPixels / 2, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
	}

	public void show(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
