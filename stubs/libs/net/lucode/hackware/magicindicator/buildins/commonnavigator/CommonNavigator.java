/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves here: a row of tab titles with the adapter's indicator drawn over it. In adjust mode the titles share the width
 * equally; otherwise they keep their own width and the row scrolls sideways to keep the selected title in view.
 * Each title is told whether it is the selected one; the indicator follows onPageScrolled. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int MATCH = LayoutParams.MATCH_PARENT, WRAP = LayoutParams.WRAP_CONTENT;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private int leftPadding;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private HorizontalScrollView scroller;
    private int selected, scrolledPosition;
    private float scrolledOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        build();
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    /**
     * Read only when build runs, on setAdapter or a data change; the library builds on attaching
     * to a MagicIndicator, so here set this and the left padding before setAdapter.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    private void build() {
        removeAllViews();
        titles = null;
        indicator = null;
        scroller = null;
        if (adapter == null) return;
        Context context = getContext();
        titles = new LinearLayout(context);
        titles.setPadding(leftPadding, 0, 0, 0);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Object title = adapter.getTitleView(context, i);
            if (title instanceof View) {
                titles.addView((View) title, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1)
                        : new LinearLayout.LayoutParams(WRAP, MATCH));
            }
        }
        FrameLayout holder = new FrameLayout(context);
        holder.addView(titles, new LayoutParams(adjustMode ? MATCH : WRAP, MATCH));
        indicator = adapter.getIndicator(context);
        // Added after the titles, so the indicator draws over them; the library puts it beneath
        // them unless indicatorOnTop is set.
        if (indicator instanceof View) holder.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        if (adjustMode) {
            addView(holder, new LayoutParams(MATCH, MATCH));
        } else {
            scroller = new HorizontalScrollView(context);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(holder, new LayoutParams(WRAP, MATCH));
            addView(scroller, new LayoutParams(MATCH, MATCH));
        }
        selected = Math.max(0, Math.min(selected, count - 1));
        scrolledPosition = selected;
        scrolledOffset = 0;
        onPageSelected(selected);
    }

    /** Once the titles have their places, hands the indicator the bounds of each title's text. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (indicator == null) return;
        List<Rect> positions = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            View title = titles.getChildAt(i);
            int left = title.getLeft(), right = title.getRight();
            if (title instanceof TextView) {
                TextView text = (TextView) title;
                int width = (int) text.getPaint().measureText(text.getText().toString());
                int centre = (left + text.getPaddingLeft() + right - text.getPaddingRight()) / 2;
                if (width < right - left) {
                    left = centre - width / 2;
                    right = left + width;
                }
            }
            positions.add(new Rect(left, title.getTop(), right, title.getBottom()));
        }
        // Each title gives one Rect, narrowed to its text; the library hands PositionData with
        // both the title and the content bounds.
        indicator.onPositionDataProvide(positions);
        indicator.onPageScrolled(scrolledPosition, scrolledOffset, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrolledPosition = position;
        scrolledOffset = positionOffset;
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        if (titles == null) return;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            View title = titles.getChildAt(i);
            if (!(title instanceof IPagerTitleView)) continue;
            if (i == position) ((IPagerTitleView) title).onSelected(i, count);
            else ((IPagerTitleView) title).onDeselected(i, count);
        }
        // The row scrolls only on selection; the library also scrolls as the pager is dragged,
        // following the touch.
        if (scroller != null && position >= 0 && position < count) {
            View title = titles.getChildAt(position);
            scroller.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - scroller.getWidth() / 2, 0);
        }
    }
}
