/*
 * Sizes a ListView or GridView to the summed heights of its items so it shows every row inside a
 * scrolling parent; call it after the adapter is set.
 */
package com.landavik.assistant.activity.student;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按子项高度设置列表/网格的高度, 使其在ScrollView里全部展开.
 */
public class Utils {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// A 0 spec is UNSPECIFIED, so each item reports its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows plus the padding: three 50 px rows with a 2
		// px divider give 154 px plus padding, and zero rows add no divider.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0) + listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	public static void setGrideViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		// Measuring at screen width first lets the grid settle its column count before it is read.
		gridView.measure(MeasureSpec.makeMeasureSpec(gridView.getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST), 0);
		int columns = Math.max(gridView.getNumColumns(), 1);
		int height = 0;
		// One item per row is measured: 7 items in 3 columns measure positions 0, 3 and 6, each
		// adding its height and one vertical spacing.
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			height += item.getMeasuredHeight() + gridView.getVerticalSpacing();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height + gridView.getPaddingTop() + gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}
}
