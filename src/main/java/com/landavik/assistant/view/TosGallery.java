/*
 * A Gallery that reports to one OnEndFlingListener whenever its selection changes. Because
 * callbacks during a fling are turned off, the selected item, the centred one, is reported only
 * after the fling stops. Clearing the selection does nothing, and while no listener is set,
 * changes in the selection are ignored.
 */
package com.landavik.assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 可滑动选择的Gallery: 滑动停下后通知OnEndFlingListener, 选中项即居中的一项.
 */
@SuppressWarnings("deprecation")
public class TosGallery extends Gallery {

	public interface OnEndFlingListener {
		void onEndFling(TosGallery v);
	}

	private OnEndFlingListener mOnEndFlingListener;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 选中项只在滑动结束后回调
		setCallbackDuringFling(false);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mOnEndFlingListener != null) {
					mOnEndFlingListener.onEndFling(TosGallery.this);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		mOnEndFlingListener = listener;
	}
}
