package com.hikvision.carservice.inner;

/**
 * Click on the entry at position of a custom view.
 */
public interface HikOnClickListener {
    /**
     * position is the index of the clicked entry in the view's own list.
     */
    void onHikClickListener(int position);
}
