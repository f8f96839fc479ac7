/*
 * Draws alphabetical group headers over a RecyclerView city list. getItemOffsets reserves
 * titleHeight above position 0 and above each item whose letter differs from the one before it.
 * onDraw paints a header into each such gap. onDrawOver paints a sticky header for the first
 * visible item, and the next group's header pushes it upward. mData is indexed by adapter
 * position, and the layout manager must be a LinearLayoutManager.
 */
package com.hikvision.carservice.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.baselib.base.BaseBen;
import com.hikvision.carservice.ben.CityListBean;

import java.util.List;

/**
 * Description:城市列表 Item 分割线装饰器
 */
public class CityTitleItemDecoration extends RecyclerView.ItemDecoration {
    private static int COLOR_TITLE_BG = Color.parseColor("#F5F5F5");
    private static int COLOR_TITLE_FONT = Color.parseColor("#333333");

    private int titleHeight;
    private Paint mPaint;
    private Context mContext;
    /**
     * Must match the adapter's order and size, because adapter positions index it directly and
     * position - 1 reads the previous group letter.
     */
    private List<? extends BaseBen> mData;
    private int titleSize;
    private Rect mBounds;

    public CityTitleItemDecoration(Context context, int titleHeight, List<? extends CityListBean> data) {
        this.mContext = context;
        this.mData = data;
        // The titleHeight argument is in dp and is converted to pixels here. The header text size
        // is fixed at 13sp.
        this.titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titleHeight,
                context.getResources().getDisplayMetrics());
        this.titleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mBounds = new Rect();
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Gives -1 for a view without an adapter position, such as one being removed. That view
        // keeps the zero offset set by super.
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        if (pos > -1) {
            if (pos == 0) {
                outRect.set(0, titleHeight, 0, 0);
            } else {
                String curLetter = mData.get(pos).getLetter();
                String upLetter = mData.get(pos - 1).getLetter();
                if (!curLetter.equals(upLetter)) {
                    outRect.set(0, titleHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();
            if (position > -1) {
                if (position == 0) {
                    drawTitle(c, parent, v, position);
                } else {
                    String curLetter = mData.get(position).getLetter();
                    String upLetter = mData.get(position - 1).getLetter();
                    if (!curLetter.equals(upLetter)) {
                        drawTitle(c, parent, v, position);
                    }
                }
            }
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, View child, int position) {
        mPaint.setColor(COLOR_TITLE_BG);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Places the header's lower edge just above the child's top margin and follows the child's
        // translation, so the header moves with item animations.
        int bottom = child.getTop() - params.topMargin - Math.round(ViewCompat.getTranslationY(child));
        int top = bottom - titleHeight;
        // The first header is filled from the canvas top rather than from top, so no strip is left
        // above it.
        c.drawRect(left, position == 0 ? 0 : top, right, bottom, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.setTextSize(titleSize);
        Rect bound = new Rect(left, top, right, bottom);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Centres the text vertically. The box's middle minus the middle of the font's top and
        // bottom gives the baseline. For example, top 0, bottom 40, font top -30 and font bottom 8
        // give (40 - 8 + 30) / 2 = 31.
        int baseline = (bound.bottom + bound.top - fontMetrics.bottom - fontMetrics.top) / 2;
        c.drawText(mData.get(position).getLetter(), DisplayUtil.dip2px(mContext, 15), baseline,
                mPaint);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mData.size() > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int pos = layoutManager.findFirstVisibleItemPosition();
            // Assumes the first visible position has a bound view holder. Otherwise itemView is
            // read from null.
            View view = parent.findViewHolderForLayoutPosition(pos).itemView;
            int top = titleHeight;
            int bottom = 0;
            // Push-up effect. When the first visible item is the last of its letter group and its
            // bottom has risen to titleHeight or less, the header's lower edge follows that
            // bottom. With titleHeight 40 and view bottom 25, the header spans -15 to 25.
            // Otherwise it stays pinned at 0 to titleHeight.
            if (pos + 1 < mData.size()) {
                if (mData.get(pos).getLetter() != null && !mData.get(pos).getLetter().equals(mData.get(pos+1).getLetter())) {
                    if (view.getBottom() <= titleHeight) {
                        top = view.getBottom();
                        bottom = top - titleHeight;
                    }
                }
            }
            Rect bounds = new Rect(0, bottom, view.getWidth(), top);
            Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
            int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
            mPaint.setColor(COLOR_TITLE_BG);
            c.drawRect(parent.getPaddingLeft(), bottom, parent.getWidth() - parent.getPaddingRight(), top,
                    mPaint);
            mPaint.setColor(COLOR_TITLE_FONT);
            mPaint.getTextBounds(mData.get(pos).getLetter(), 0, mData.get(pos).getLetter().length(), mBounds);
            // The text x is the item view's left padding, not the 15dp used by drawTitle.
            c.drawText(mData.get(pos).getLetter(), view.getPaddingLeft(), baseline, mPaint);
        }
    }
}
