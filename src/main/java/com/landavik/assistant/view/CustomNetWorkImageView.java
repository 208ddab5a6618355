package com.landavik.assistant.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 扩展的NetWorkImageView, 定义了默认图片的表现.
 */
public class CustomNetWorkImageView extends NetworkImageView {

    /**
     * 构造函数, 注意: 默认图片一定在初始化的时候就写好
     */
    public CustomNetWorkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Called after super so the Volley view is fully set up before defaults are applied.
        initDefaultImage();
    }

    /**
     * 构造函数, 注意: 默认图片一定在初始化的时候就写好
     */
    public CustomNetWorkImageView(Context context) {
        super(context);
        initDefaultImage();
    }

    private void initDefaultImage() {
    }

    public void initAvatarDefaultImage() {
    }

    /**
     * 同一资源同时用作默认图片和加载失败图片
     */
    public void setDefaultImage(int resId) {
        // The same resource is shown while loading and when the request fails, so a failed load
        // looks identical to an unloaded one.
        setDefaultImageResId(resId);
        setErrorImageResId(resId);
    }

    public void setSmallImage() {
    }

    public void setColorDefault() {
    }
}
