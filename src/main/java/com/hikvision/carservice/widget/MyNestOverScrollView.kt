/*
 * Extends NestedScrollView so that each onOverScrolled pass is forwarded to one optional listener
 * after the base class has handled it. Only one listener is held, so each call to
 * setOnOverScrollListener replaces the previous one.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class MyNestOverScrollView : NestedScrollView {
    private var listener: OnOverScrollListener? = null

    constructor(mContext: Context) : super(mContext) {}
    constructor(mContext: Context, attrs: AttributeSet) : super(mContext, attrs) {}
    constructor(mContext: Context, attrs: AttributeSet, defStyleAttr: Int) : super(mContext, attrs, defStyleAttr) {}

    /**
     * The listener fires on every call, whether or not clampedX or clampedY is true.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        if (listener != null) {
            listener!!.onOverScroll()
        }
    }

    fun setOnOverScrollListener(listener: OnOverScrollListener) {
        this.listener = listener
    }

    /**
     * The argument is not compared with the stored listener; whatever is registered is dropped.
     */
    fun clearOnOverScrollListener(listener: OnOverScrollListener) {
        this.listener = null
    }

    interface OnOverScrollListener {
        fun onOverScroll()
    }
}
