package com.hikvision.carservice.inner;

/**
 * Gives an adapter a string for an item, such as the search keyword to highlight.
 */
public interface IOnItemStrDate<T> {
    /**
     * Called per item while binding; the returned string drives how that item is shown.
     */
    String getStrKey(T t);
}
