package com.hikvision.carservice.inner;

/**
 * 列表条目点击回调; type tells apart several click targets within one item.
 */
public interface IOnItemClick<T> {
    /**
     * t is the item at position; the meaning of each type value is set by each adapter.
     */
    void onItemClick(int position, int type, T t);
}
