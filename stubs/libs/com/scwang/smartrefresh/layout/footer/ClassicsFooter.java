/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves here: a footer with a line of text telling the load-more state. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A bare TextView, unlike the library's footer, which also shows an arrow and a progress image
 * beside its title.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        setText("上拉加载更多");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) setTextColor(colors[1]);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) return;
        switch (newState) {
            case ReleaseToLoad: setText("释放立即加载"); break;
            case Loading: setText("正在加载..."); break;
            default: setText("上拉加载更多");
        }
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }
}
