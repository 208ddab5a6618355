/*
 * A full-screen popup lists four fixed choices and sends the tapped one to the caller's Handler.
 * The constructor fills the list, shows it through YouxiaoqiAdapter, and closes the popup on a row
 * tap or a tap on the surrounding layout. show() must be called to display it.
 */
package com.landavik.assistant.activity.enroll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.landavik.assistant.R;
import com.landavik.assistant.util.MessageUtil;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class YouxiaoqiPopMenu implements OnClickListener{

	private PopupWindow popupWindow;
	private Context context;
	private ListView list;
	private Handler h;
	/**
	 * Holds the choice labels in row order, so the clicked position indexes this list directly.
	 */
	ArrayList<String> youxiaoqiList=new ArrayList<String>();

	public YouxiaoqiPopMenu(Context context,final Handler h) {
		this.context = context;
		this.h = h;
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.youxiaoqi_popmenu, null);
		list=(ListView) layout.findViewById(R.id.list);
		youxiaoqiList.add("\u4e00\u661f\u671f");
		youxiaoqiList.add("\u4e00\u4e2a\u6708");
		youxiaoqiList.add("\u4e09\u4e2a\u6708");
		youxiaoqiList.add("\u516d\u4e2a\u6708");
		
		
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Sends the tapped row's label to h with code 10010 and key "youxiaoqi", then
				// closes the popup.
				MessageUtil.sendMessage(h, 10010, "youxiaoqi", youxiaoqiList.get(position));
				popupWindow.dismiss();
			}
			
		});
		YouxiaoqiAdapter adapter=new YouxiaoqiAdapter(context, youxiaoqiList);
		list.setAdapter(adapter);
		
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Taps on the root layout close the popup. Taps on list rows go to the item listener
		// instead.
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
		ColorDrawable dw = new ColorDrawable(0x00);
		popupWindow.setBackgroundDrawable(dw);

	}

	/**
	 * Shows the popup at the bottom first; update() then applies the later changes. The non-null
	 * background together with outside touch lets an outside tap dismiss it.
	 */
	public void show(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	public void dismiss(){
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// This switch has no cases, so the listener does nothing for any view.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
