/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves here: a header showing a
 * spinning progress circle while a refresh runs. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class MaterialHeader extends FrameLayout implements RefreshHeader {
    private final ProgressBar progress;

    public MaterialHeader(Context context) {
        super(context);
        float d = getResources().getDisplayMetrics().density;
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams((int) (36 * d), (int) (36 * d), Gravity.CENTER));
        progress.setVisibility(INVISIBLE);
        setMinimumHeight((int) (60 * d));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) progress.setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
    }

    /**
     * The circle stays hidden while the user pulls, unlike the library's MaterialHeader, whose
     * circle appears and follows the pull before the refresh starts.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // The spinner only turns while a refresh runs.
        progress.setVisibility(newState == RefreshState.Refreshing ? VISIBLE : INVISIBLE);
    }
}
