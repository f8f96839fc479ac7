/*
 * Inflates a small layout into a window added directly to the activity's WindowManager and placed
 * from the top-right corner. A non-null parent serves as the sign that the window is attached.
 * show, update and dismiss each act only in the matching state, so repeated calls do nothing.
 */
package com.hikvision.carservice.widget

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.hikvision.carservice.R
import com.hikvision.carservice.util.DisplayUtil

/**
 * 悬浮窗: a small window (numTv) floating over the given activity's window at its top right.
 */
class FloatingView(context: Context) : FrameLayout(context) {

    /**
     * The context must be an Activity, or this cast throws ClassCastException.
     */
    private val windowManager = (context as Activity).windowManager
    private val params = WindowManager.LayoutParams().apply {
        type = WindowManager.LayoutParams.TYPE_APPLICATION
        format = PixelFormat.TRANSLUCENT
        // Not focusable, so key events and input focus stay with the activity underneath.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        gravity = Gravity.TOP or Gravity.END
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // With END gravity, x is the offset in from the right edge and y the offset down from the
        // top.
        x = DisplayUtil.dip2px(context, 16f)
        y = DisplayUtil.dip2px(context, 160f)
    }

    init {
        View.inflate(context, R.layout.layout_floating_view, this)
    }

    fun showFloat() {
        if (parent == null) windowManager.addView(this, params)
    }

    fun updateWindowManager() {
        if (parent != null) windowManager.updateViewLayout(this, params)
    }

    fun dismissFloatView() {
        if (parent != null) windowManager.removeViewImmediate(this)
    }
}
