/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves here: a ViewGroup that
 * wraps the one content child declared in the layout XML, with the default header above it and the default footer
 * below it. Pulling the content down past the header height starts a refresh; pulling it up when it cannot scroll
 * further down starts a load-more. Refresh and load-more listeners run on the next main-loop turn, and finish*()
 * moves the content back. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;
    private boolean enableLoadMore = true, disableContentWhenRefresh, noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiListener;
    private RefreshState state = RefreshState.None;
    private float downY;
    private boolean dragging, pullUp;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is always the content, and any further XML child is neither measured nor laid
        // out, unlike the library, which accepts a header and a footer declared as XML children
        // around the content.
        content = getChildAt(0);
        // With no creator set, no header (and, below, no footer) is added and a pull only shifts
        // the content, unlike the library, which falls back to its own default header and footer.
        if (headerCreator != null) {
            header = headerCreator.createRefreshHeader(getContext(), this);
            addView(header.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footerCreator != null) {
            footer = footerCreator.createRefreshFooter(getContext(), this);
            addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (primaryColors != null) setPrimaryColors();
    }

    @Override
    @SuppressWarnings("deprecation")
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) primaryColors[i] = getResources().getColor(colorIds[i]);
        setPrimaryColors();
        return this;
    }

    private void setPrimaryColors() {
        if (header != null) header.setPrimaryColors(primaryColors);
        if (footer != null) footer.setPrimaryColors(primaryColors);
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiListener = listener;
        return this;
    }

    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) return false;
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * The state passes through RefreshFinish straight to None, and the content jumps back at once,
     * unlike the library, which keeps the finished state for a moment and animates the content
     * home.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            if (multiListener != null && header != null) multiListener.onHeaderFinish(header, success);
            setState(RefreshState.RefreshFinish);
            moveTo(0, false);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        finishRefresh(true);
        setNoMoreData(true);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            if (multiListener != null && footer != null) multiListener.onFooterFinish(footer, success);
            setState(RefreshState.LoadFinish);
            moveTo(0, false);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        return finishLoadMore();
    }

    private void setNoMoreData(boolean value) {
        noMoreData = value;
        if (footer != null) footer.setNoMoreData(value);
    }

    /** A refresh starts a new list, so load-more is open again until the app closes it. */
    private void startRefresh() {
        setNoMoreData(false);
        int height = headerHeight();
        // The content jumps straight to the header height here, while the library animates this
        // move.
        moveTo(height, false);
        setState(RefreshState.Refreshing);
        if (multiListener != null && header != null) multiListener.onHeaderStartAnimator(header, height, 2 * height);
        handler.post(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
            if (multiListener != null) multiListener.onRefresh(this);
        });
    }

    private void startLoadMore() {
        int height = footerHeight();
        moveTo(-height, false);
        setState(RefreshState.Loading);
        if (multiListener != null && footer != null) multiListener.onFooterStartAnimator(footer, height, 2 * height);
        handler.post(() -> {
            if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
            if (multiListener != null) multiListener.onLoadMore(this);
        });
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
        if (footer != null) footer.onStateChanged(this, old, newState);
        if (multiListener != null) multiListener.onStateChanged(this, old, newState);
    }

    /** Shifts content, header and footer by offset (positive: header pulled into view). */
    private void moveTo(int offset, boolean isDragging) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
        if (multiListener == null) return;
        int hh = headerHeight(), fh = footerHeight();
        if (header != null && offset >= 0) multiListener.onHeaderMoving(header, isDragging, offset / (float) hh, offset, hh, 2 * hh);
        if (footer != null && offset <= 0) multiListener.onFooterMoving(footer, isDragging, -offset / (float) fh, -offset, fh, 2 * fh);
    }

    private int headerHeight() {
        return heightOf(header == null ? null : header.getView());
    }

    private int footerHeight() {
        return heightOf(footer == null ? null : footer.getView());
    }

    private int heightOf(View v) {
        int h = v == null ? 0 : Math.max(v.getMeasuredHeight(), v.getMinimumHeight());
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private static boolean canScroll(View v, int direction) {
        if (v == null || v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) if (canScroll(group.getChildAt(i), direction)) return true;
        }
        return false;
    }

    /** Decides, once the finger has moved past the slop, whether the move pulls the header or the footer. */
    private boolean startDrag(float dy) {
        if (state != RefreshState.None) return false;
        if (dy > touchSlop && !canScroll(content, -1)) pullUp = false;
        else if (dy < -touchSlop && enableLoadMore && !noMoreData && !canScroll(content, 1)) pullUp = true;
        else return false;
        return dragging = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disableContentWhenRefresh && (state == RefreshState.Refreshing || state == RefreshState.Loading)) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDrag(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the gesture (e.g. an empty list): follow it here.
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDrag(ev.getY() - downY)) return true;
                // The offset is a plain half of the finger's travel, capped below at twice the
                // header or footer height, where the library applies a non-linear damping to the
                // pull.
                int offset = (int) ((ev.getY() - downY) / 2);
                if (pullUp) {
                    int fh = footerHeight();
                    offset = Math.max(Math.min(offset, 0), -2 * fh);
                    setState(-offset >= fh ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    int hh = headerHeight();
                    offset = Math.min(Math.max(offset, 0), 2 * hh);
                    setState(offset >= hh ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                moveTo(offset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return true;
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    if (multiListener != null && header != null) multiListener.onHeaderReleased(header, headerHeight(), 2 * headerHeight());
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    if (multiListener != null && footer != null) multiListener.onFooterReleased(footer, footerHeight(), 2 * footerHeight());
                    startLoadMore();
                } else {
                    moveTo(0, false);
                    setState(RefreshState.None);
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = getPaddingLeft() + getPaddingRight(), h = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            measureChildWithMargins(content, widthSpec, 0, heightSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            w += content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            h += content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
        int exactWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) header.getView().measure(exactWidth, anyHeight);
        if (footer != null) footer.getView().measure(exactWidth, anyHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin, top = getPaddingTop() + lp.topMargin;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) header.getView().layout(0, -header.getView().getMeasuredHeight(), w, 0);
        if (footer != null) footer.getView().layout(0, h, w, h + footer.getView().getMeasuredHeight());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
