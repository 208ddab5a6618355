/*
 * Grid adapter that shows each CoachDate's time range as a centered dark gray text cell on a light
 * gray background.
 */
package com.landavik.assistant.activity.book;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavik.assistant.model.CoachDate;

import java.util.ArrayList;

/**
 * 模板的时间段表格.
 */
public class DateGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CoachDate> list;

	public DateGridAdapter(Context context, ArrayList<CoachDate> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids come from the CoachDate rather than the position, so an id stays tied to its
		// slot if the list order changes.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		// Styling runs only for new cells; recycled cells keep it, and only their text is replaced
		// below.
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.DKGRAY);
			// 10 dp converted to pixels: on a density 1.5 screen this is 15 px.
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			text.setPadding(pad, pad, pad, pad);
			text.setBackgroundColor(Color.rgb(238, 238, 238));
		}
		text.setText(list.get(position).getTimeRange());
		return text;
	}
}
