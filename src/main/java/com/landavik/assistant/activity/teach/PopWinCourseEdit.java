/*
 * Popup window that shows the course edit menu. It inflates popwindowcourseedit_item, wires the
 * edit and delete entries to one caller-supplied click listener, and uses the given width and
 * height.
 */
package com.landavik.assistant.activity.teach;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavik.assistant.R;

public class PopWinCourseEdit extends PopupWindow
{
   private TextView tv_editteachinfo;
  private TextView deleteteach;
  private TextView sortteach;

  /**
   * Both entries share the listener, so it must tell them apart by view id.
   */
  public PopWinCourseEdit(Activity context,  android.view.View.OnClickListener listener,int width,int height)
  {
   View mainview = LayoutInflater.from(context).inflate(R.layout.popwindowcourseedit_item, null);
    this.tv_editteachinfo = ((TextView)mainview.findViewById(R.id.tv_editteachinfo));
    this.deleteteach =  ((TextView)mainview.findViewById(R.id.deleteteach));

    this.tv_editteachinfo.setOnClickListener(listener);
    this.deleteteach.setOnClickListener(listener);
    setContentView(mainview);
    setWidth(width);
    setHeight(height);
  }

}
