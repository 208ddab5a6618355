/*
 * Shows a picture full screen over a translucent black backdrop, scaling it up from the spot of
 * the view that was tapped; a tap on the picture dismisses the window. Both zoomIn overloads fill
 * the one CustomNetWorkImageView, either with the tapped ImageView's drawable or with a URL loaded
 * through the shared Volley ImageLoader. Both then hand over to show() for the placement and the
 * animation, and the URL overload also posts message 10000 to the given handler on dismiss.
 */
package com.landavik.assistant.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.landavik.assistant.network.InitVolley;

/**
 * 点击小图放大查看: 全屏弹窗, 图片从被点的位置放大出来, 点一下关闭.
 */
public class CyZoomInImagePopupWindow extends PopupWindow {

	private CustomNetWorkImageView image;

	public CyZoomInImagePopupWindow(Context context) {
		super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		image = new CustomNetWorkImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(image);
		setBackgroundDrawable(new ColorDrawable(0xCC000000));
		setFocusable(true);
	}

	/** 放大显示 v 上的图片, 从 v 的大小放大 scaleX/scaleY 倍 */
	public void zoomIn(View v, float scaleX, float scaleY) {
		// A view that is not an ImageView leaves whatever picture the window held before.
		if (v instanceof ImageView) {
			image.setImageDrawable(((ImageView) v).getDrawable());
		}
		show(v, scaleX, scaleY);
	}

	/** 放大显示 url 的原图; 关闭后通知 handler(10000) 刷新图片列表 */
	public void zoomIn(String url, View v, float scaleX, float scaleY, final Handler handler) {
		image.setImageUrl(url, InitVolley.getInstance().getImageLoader());
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				handler.sendEmptyMessage(10000);
			}
		});
		show(v, scaleX, scaleY);
	}

	private void show(View v, float scaleX, float scaleY) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Scales from 1/scale up to full size about the centre of v on screen; with scaleX 4 the
		// picture starts at 0.25 of its width and grows out from v.
		ScaleAnimation animation = new ScaleAnimation(1 / scaleX, 1, 1 / scaleY, 1, Animation.ABSOLUTE,
				location[0] + v.getWidth() / 2, Animation.ABSOLUTE, location[1] + v.getHeight() / 2);
		animation.setDuration(300);
		showAtLocation(v, Gravity.CENTER, 0, 0);
		image.startAnimation(animation);
	}
}
