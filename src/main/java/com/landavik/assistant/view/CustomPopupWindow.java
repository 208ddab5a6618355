/*
 * PopupWindow built from a layout resource. The constructor inflates the layout, measures it,
 * installs it as content and sizes the window to a third of the screen each way. The window is
 * focusable, is dismissed by outside touches and has a transparent background. getView exposes the
 * inflated root so callers can find child views.
 */
package com.landavik.assistant.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window 封装
 *
 */
public class CustomPopupWindow extends PopupWindow{

    private View mView;

    /**
     * 提供一个layout,方便封装.
     * @param context
     * @param contentViewResId
     */
    public CustomPopupWindow(Context context, int contentViewResId) {

        //初始化View
        this.mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(contentViewResId, null);

        //计算后的高度和宽度
        caculateView(mView);

        //设置PopupWindow的View
        this.setContentView(mView);


        float scrrenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float scrrenHeight= context.getResources().getDisplayMetrics().heightPixels;
        mView.getMeasuredHeight();

        //设置PopupWindow的大小
        setWidth((int)(scrrenWidth/3));
        // Size ignores the measured content: a 1080x1920 screen gives a 360x640 window.
        setHeight((int)(scrrenHeight/3));

        //触摸非PoPupWindow外部，PopupWindow将会消失
        this.setOutsideTouchable(true);

         /* 设置弹出窗口特征 */
        this.setFocusable(true);

         /* 设置背景 */
        ColorDrawable mDrawable = new ColorDrawable(0);
        this.setBackgroundDrawable(mDrawable);

    }

    public View getView() {
        return mView;
    }

    private void caculateView(View view){
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the view report its preferred size through getMeasuredWidth/Height
        // without a parent.
        view.measure(w, h);
    }
}
