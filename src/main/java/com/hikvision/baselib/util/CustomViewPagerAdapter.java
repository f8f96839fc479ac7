/*
 * A ViewPager whose height follows its tallest attached page when its parent does not fix the
 * height.
 */
package com.hikvision.baselib.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随页面内容（取最高的一页）的 ViewPager，可用于 wrap_content 布局中。
 */
public class CustomViewPagerAdapter extends ViewPager {

    public CustomViewPagerAdapter(Context context) {
        super(context);
    }

    public CustomViewPagerAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified height lets each page report its natural height at the pager's width.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // An exact parent height is kept; otherwise pages of 120, 200 and 80 px make the pager
        // exactly 200 px tall.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
