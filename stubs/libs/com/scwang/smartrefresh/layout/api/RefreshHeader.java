/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves here: the view a refresh layout shows above its content while pulled down or refreshing. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();
    /** colors[0] is the background, colors[1] (if given) the foreground. */
    void setPrimaryColors(int... colors);
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
