/*
 * GridView that starts a drag on long press and, while the finger moves, reports each hop to a new
 * cell as onChange(from, to) on the registered listener; lifting or cancelling ends the drag.
 */
package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的GridView: 长按一项后拖过别的位置, 每越过一格报一次 onChange(from, to).
 */
public class DragGridView extends GridView {

	private int dragPosition = INVALID_POSITION;
	private OnChanageListener onChanageListener;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				// Returning true consumes the long press, so no regular click follows it.
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != INVALID_POSITION && ev.getAction() == MotionEvent.ACTION_MOVE) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to != INVALID_POSITION && to != dragPosition && onChanageListener != null) {
				onChanageListener.onChange(dragPosition, to);
				// Tracking the new cell makes hops chain: a long press on 2, then moving over 3
				// and then 4, reports (2, 3) and then (3, 4).
				dragPosition = to;
			}
			// Moves during a drag never reach GridView's own handling, even when off any cell, so
			// the grid does not scroll with them.
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			dragPosition = INVALID_POSITION;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnChanageListener {
		void onChange(int from, int to);
	}
}
