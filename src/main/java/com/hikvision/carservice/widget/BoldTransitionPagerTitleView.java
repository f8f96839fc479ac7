/*
 * Extends the indicator library's simple title so that selection also swaps the typeface. The
 * superclass first applies the selected or normal colour.
 */
package com.hikvision.carservice.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title drawn bold in the selected colour while selected, plain in the normal colour otherwise.
 */
public class BoldTransitionPagerTitleView extends SimplePagerTitleView {

    public BoldTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * These setters only forward to the superclass colour setters, under the names that callers
     * use.
     */
    public void setmNormalColor(int color) {
        setNormalColor(color);
    }

    public void setmSelectedColor(int color) {
        setSelectedColor(color);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Runs after super, so the text gets the selected colour and the bold typeface together.
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}
