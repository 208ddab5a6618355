/*
 * Shows a full-screen popup where the user enters a class name and a price and picks a car type
 * from a FlowRadioGroup. On submit it builds a ClassStyle from those inputs and posts message
 * 10086 with key "update" to the given handler. It then dismisses the popup; the submit button
 * itself makes no network call. A callback field holds the style from the last submit. On a reply
 * of 1 it toasts, sends the same 10086 message and dismisses. The caller builds the menu, then
 * calls show with a parent view.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import com.landavik.assistant.R;
import com.landavik.assistant.model.ClassStyle;
import com.landavik.assistant.network.BaseResult;
import com.landavik.assistant.network.JsonUtils;
import com.landavik.assistant.network.NetWorkCallBack;
import com.landavik.assistant.util.MessageUtil;
import com.landavik.assistant.view.FlowRadioGroup;

/**
 * 创建班型pop
 */
@SuppressLint("ResourceAsColor")
public class CreateClassPopMenu {
	private Context context;
	private PopupWindow popupWindow;
	/**
	 * Set anew on each submit; addStyleCallBack sends whatever value it holds when a reply
	 * arrives.
	 */
	private ClassStyle cs;
	private Handler h;
	private NetWorkCallBack<BaseResult> addStyleCallBack = new NetWorkCallBack<BaseResult>() {

		@Override
		public void onComplete(String arg0) {
			int msg = JsonUtils.parseMsg(arg0);
			if (msg == 1) {
				Toast.makeText(context, "添加班型成功", Toast.LENGTH_LONG).show();
				MessageUtil.sendMessage(h, 10086, "update",
						cs);
				popupWindow.dismiss();
			}
		}
	};

	public CreateClassPopMenu(Context context, final String phone, final Handler h) {
		this.context = context;
		this.h = h;
		// Precondition: context must be an Activity; this cast and the one in getScreenWidth throw
		// otherwise.
		LayoutInflater layoutInflater = ((Activity) context)
				.getLayoutInflater();
		final View view = layoutInflater.inflate(R.layout.create_class_pop,
				null);
		final EditText priceEdt = (EditText) view
				.findViewById(R.id.create_class_price);
		final EditText styleEdt = (EditText) view
				.findViewById(R.id.create_class_style);
		Button button = (Button) view.findViewById(R.id.create_class_submit);

		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		final FlowRadioGroup group = (FlowRadioGroup) view
				.findViewById(R.id.group);
		// Color value 0 is fully transparent, so only the inflated layout is visible over the
		// screen.
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Assumes one radio button is checked: with none the id is -1, findViewById
				// returns null and the next line throws.
				int id = group.getCheckedRadioButtonId();
				RadioButton radio = (RadioButton) view.findViewById(id);
				String carType = radio.getText().toString();

				cs = new ClassStyle();
				// Name and price are taken exactly as typed, with no empty or number check.
				cs.setClassName(styleEdt.getText().toString());
				cs.setCarType(carType);
				cs.setPrice(priceEdt.getText().toString());

				MessageUtil.sendMessage(h, 10086, "update",
						cs);
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * 获取屏幕的宽度
	 * 
	 * @return 屏幕宽度
	 */
	public int getScreenWidth() {
		// Width of the activity's default display in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// 屏幕宽度
		return dm.widthPixels;
	}

	/**
	 * @description 显示popupWindow
	 */
	public void show(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// Animation, focus and outside-touch settings are applied after showing; update() pushes
		// them to the window already on screen.
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);

		popupWindow.setFocusable(true);
		// Replaces the transparent color set in the constructor with an empty BitmapDrawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	/**
	 * @description 关闭popupWindow
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

}
