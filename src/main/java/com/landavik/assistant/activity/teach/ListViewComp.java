package com.landavik.assistant.activity.teach;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landavik.assistant.view.CustomListView;

/**
 * 行为 SlideView 的 CustomListView: 记住最后按下的行, 并把触摸交给那一行去滑动.
 */
public class ListViewComp extends CustomListView {
	private int mPosition;
	private SlideView mFocusedItemView;

	public ListViewComp(Context context) {
		super(context);
	}

	public ListViewComp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 最后按下的行的位置(含头部行) */
	public int getPosition() {
		return mPosition;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			View child = getChildAt(mPosition - getFirstVisiblePosition());
			mFocusedItemView = child instanceof SlideView ? (SlideView) child : null;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(ev)) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
