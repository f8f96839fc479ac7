/*
 * Adds spacing between RecyclerView items. A grid gets top and right space on every cell. Other
 * layouts get bottom space on each item, optional top space on the first and an optional different
 * bottom on the last.
 */
package com.hikvision.baselib.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc   : recyclerview 间距
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private  int space;
    private  int bottom = 0;
    private  boolean needTopSpace = true;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    public SpaceItemDecoration(int space, int bottom) {
        this.space = space;
        this.bottom = bottom;
    }

    public SpaceItemDecoration(int space, boolean needTopSpace) {
        this.space = space;
        this.needTopSpace = needTopSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            outRect.top = space;
            outRect.right = space;
        } else {
            outRect.bottom = space;
            if (parent.getChildAdapterPosition(view) == 0 && needTopSpace) {
                outRect.top = space;
            }

            // A nonzero bottom replaces space on the last item only; e.g. space 10, bottom 40 and
            // three items give bottoms 10, 10, 40.
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 && bottom != 0) {
                outRect.bottom = bottom;
            }
        }
    }
}
