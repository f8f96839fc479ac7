/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves here: the calls the app makes on a refresh layout; setters return the layout for chaining. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... colorIds);
    RefreshLayout setEnableLoadMore(boolean enabled);
    RefreshLayout setDisableContentWhenRefresh(boolean disable);
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
    RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener);
    /** Starts a refresh as if the user had pulled; false if a refresh or load is already running. */
    boolean autoRefresh();
    RefreshLayout finishRefresh();
    RefreshLayout finishRefresh(boolean success);
    RefreshLayout finishRefreshWithNoMoreData();
    RefreshLayout finishLoadMore();
    RefreshLayout finishLoadMore(boolean success);
    RefreshLayout finishLoadMoreWithNoMoreData();
}
