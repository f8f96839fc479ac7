/*
 * Wraps its first child as content and adds an EmptyRefresh panel that stands in for it until onOK
 * marks the view loaded. Before that, onLoad and onError always show the panel; after it, they act
 * only when forced. registerRequest makes a retry click show loading first and then run the
 * caller's request.
 */
package com.hikvision.carservice.ui.ext.empty

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.hikvision.carservice.ui.ext.show

class DefLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    private var isLoaded = false
    private var mEmptyRefresh: EmptyRefresh = context.generateDefEmptyRefresh()
    fun registerRequest(action: () -> Unit) {
        mEmptyRefresh.registerAction {
            onLoad()
            action()
        }
    }

    fun onError(error: Throwable? = null, forceError: Boolean = false) {
        executeOnVisible(forceError) {
            mEmptyRefresh.onEmptyFail("加载失败", 0)
        }
    }

    fun onLoad(forceLoad: Boolean = false) {
        executeOnVisible(forceLoad) {
            if (!isLoaded) mContentView.show(false)
            mEmptyRefresh.onEmptyLoading()
        }
    }

    private fun executeOnVisible(
        visible: Boolean,
        action: () -> Unit
    ) {
        // For example, after onOK, onError() does nothing, but onError(forceError = true) shows
        // the fail panel again.
        if (!isLoaded || visible) {
            mEmptyRefresh.view.show(true)
            action()
        }
    }

    fun onOK() {
        isLoaded = true
        mEmptyRefresh.view.show(false)
        mContentView.show(true)
    }

    private lateinit var mContentView: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the first XML child becomes content. With no child, mContentView stays
        // uninitialized, and onOK, or onLoad before loading, throws
        // UninitializedPropertyAccessException.
        getChildAt(0)?.let { mContentView = it }
        // Inserted at index 0 so the content child keeps its place after it, and match-parent
        // makes the panel fill the frame.
        addView(mEmptyRefresh.view, 0, LayoutParams(-1, -1))
    }
}
