/*
 * Shows a popup window built from a layout with three text views and sizes it to the width and
 * height the caller passes. All three views send their clicks to the one listener given, so that
 * listener must tell them apart by view id.
 */
package com.landavik.assistant.activity.teach;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavik.assistant.R;

public class PopWinEdit extends PopupWindow{
	private TextView tv_editteachinfo,deleteteach,sortteach;
	public PopWinEdit(Activity context,View.OnClickListener listener,
			int width,
			int height){
		View mainview=LayoutInflater.from(context).
				inflate(R.layout.editpopwindow_item, null);
		tv_editteachinfo=(TextView)mainview.findViewById(R.id.tv_editteachinfo);
		deleteteach=(TextView)mainview.findViewById(R.id.deleteteach);
		sortteach=(TextView)mainview.findViewById(R.id.sortteach);
		tv_editteachinfo.setOnClickListener(listener);
		deleteteach.setOnClickListener(listener);
		sortteach.setOnClickListener(listener);
        setContentView(mainview);
        setWidth(width);
        setHeight(height);
	}
}
