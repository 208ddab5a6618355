/*
 * Wraps a full-screen PopupWindow inflated from free_more that closes when its content is tapped.
 * The caller shows it anchored at the top of a parent view and can close it through dismiss. A
 * network callback defined here shows a toast and closes the popup when the response's msg parses
 * to 1.
 */
package com.landavik.assistant.activity.enroll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetWorkCallBack;

@SuppressLint("ResourceAsColor")
public class FreeMore {

	private Context context;
	private PopupWindow popupWindow;
	private Handler h;
	private int txtPosition = 0;

	/**
	 * The context is cast to Activity both here and in getScreenWidth, so it must be an Activity.
	 */
	public FreeMore(Context context, Handler h) {
		this.context = context;
		this.h = h;
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.free_more, null);
		popupWindow = new PopupWindow(view,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		// A fully transparent colour, so only the inflated layout is visible behind the popup.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
	}

	@SuppressWarnings("deprecation")
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}

	public void show(View parent) {
		// The window is shown first and configured afterwards; the final update() applies the
		// animation, focus, background and outside-touch settings to the window already on screen.
		popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.setFocusable(true);
		// Replaces the transparent ColorDrawable set in the constructor with an empty
		// BitmapDrawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private NetWorkCallBack<BaseResult> addStyleCallBack = new NetWorkCallBack<BaseResult>() {
		@Override
		public void onComplete(String json) {
			int msg = JsonUtils.parseMsg(json);
			// Only a msg of 1 gives the success toast and closes the popup; any other value leaves
			// it open with no message.
			if (msg == 1) {
				Toast.makeText(context, "添加班型成功",
						Toast.LENGTH_LONG).show();
				popupWindow.dismiss();
			}

		}
	};

}
