/*
 * Title bar layout shared by screens: its back control finishes the hosting Activity, and setTitle
 * writes into the text view found among the inflated children.
 */
package com.landavik.assistant;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 各界面共用的标题栏: 返回键关闭所在界面.
 */
public class ActionTitlebar extends RelativeLayout {

	public ActionTitlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only once inflation finishes, so the click listener is attached here
		// rather than in the constructor.
		findViewById(R.id.titlebar_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.titlebar_tv)).setText(title);
	}
}
