/*
 * Volley NetworkImageView that can clip its loaded picture to a circle or a rounded rectangle. The
 * setters record the shape in mRound or mCorner, request a redraw and pass the URL to Volley.
 * onDraw then clips to the part of the content area the image covers, and draws normally when no
 * shape is set or no drawable exists yet.
 */
package com.landavik.assistant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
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
        setDefaultImageResId(resId);
        setErrorImageResId(resId);
    }

    public void setSmallImage() {
    }

    public void setColorDefault() {
    }

    /**
     * 头像: 显示成圆形
     */
    private boolean mRound = false;

    /**
     * 圆角半径(px), 0 为不裁剪
     */
    private int mCorner = 0;

    /**
     * 加载网络图片, 显示成圆形(头像用)
     */
    public void setRoundedImageUrl(String url, ImageLoader imageLoader) {
        mRound = true;
        mCorner = 0;
        // Redraws at once so the current drawable takes the new shape before the request finishes.
        invalidate();
        super.setImageUrl(url, imageLoader);
    }

    /**
     * 加载网络图片, 显示时带圆角, corner 为半径(px)
     */
    public void setImageUrl(String url, ImageLoader imageLoader, int corner) {
        mRound = false;
        mCorner = corner;
        invalidate();
        super.setImageUrl(url, imageLoader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Also reached after setImageUrl with a corner of 0 or less.
        if (drawable == null || (!mRound && mCorner <= 0)) {
            super.onDraw(canvas);
            return;
        }
        // 图片实际画出的区域(与内容区取交集), 在这个区域上裁剪
        RectF rect = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        RectF shown = new RectF(drawable.getBounds());
        if (!shown.isEmpty()) {
            // The image matrix maps drawable bounds into content coordinates; a 100x100 drawable
            // drawn unscaled in a 300x300 area yields that 100x100 box.
            getImageMatrix().mapRect(shown);
            if (!rect.intersect(shown)) {
                super.onDraw(canvas);
                return;
            }
        }
        // ImageView draws shifted by the padding, so the clip rect moves the same way.
        rect.offset(getPaddingLeft(), getPaddingTop());
        Path path = new Path();
        if (mRound) {
            // A 200x120 rect gets a radius-60 circle at its centre.
            path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, mCorner, mCorner, Path.Direction.CW);
        }
        // Restoring keeps the clip from affecting later drawing on this canvas.
        int saveCount = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
