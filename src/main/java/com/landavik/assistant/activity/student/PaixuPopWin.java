/*
 * Shows a popup with two sort choices, reports the chosen one to the caller through the Handler it
 * was given, then closes itself. The caller sets the size and decides what each message code
 * means.
 */
package com.landavik.assistant.activity.student;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavik.assistant.R;
import com.landavik.assistant.util.MessageUtil;

/**
 * 排序
 */
public class PaixuPopWin extends PopupWindow {

	private Handler handler;// 接收所选排序方式

	private TextView newTxt, letterTxt;

	@SuppressLint("InflateParams")
	public PaixuPopWin(Activity paramActiviy, Handler handler, int width,
			int height) {

		this.handler = handler;

		View mainview = LayoutInflater.from(paramActiviy).inflate(
				R.layout.paixu_pop, null);
		newTxt = (TextView) mainview.findViewById(R.id.paixu_new);
		letterTxt = (TextView) mainview.findViewById(R.id.paixu_letter);

		newTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The first option posts code 10010 with empty payloads; the caller's handler must
				// switch on this code.
				MessageUtil.sendMessage(PaixuPopWin.this.handler, 10010, "",
						"");
				dismiss();
			}
		});

		letterTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The second option posts 10011, so the two choices differ only by code.
				MessageUtil.sendMessage(PaixuPopWin.this.handler, 10011, "",
						"");
				dismiss();
			}
		});

		setContentView(mainview);

		// 设置弹出窗体的宽
		setWidth(width);

		// 设置弹出窗体的高
		setHeight(height);

	}

}
