/*
 * A plain AppCompatImageView subclass that adds no drawing, so any rounded corners must come from
 * the image it is given.
 */
package com.hikvision.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 广告位图片控件；圆角由加载时的 Glide 变换（GlideUtil.LoadCornersImage）完成。
 */
public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
