package com.hikvision.carservice.ui.ext

import android.view.View

/**
 * 点击事件: action receives the clicked view with its own type.
 */
@Suppress("UNCHECKED_CAST")
infix fun <T : View> T.click(action: (T) -> Unit) {
    setOnClickListener { action(it as T) }
}

@JvmName("clickView")
fun <T : View> click(view: T, action: (T) -> Unit) = view.click(action)

/**
 * 防重复点击: clicks within delay milliseconds of the last handled one are ignored.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.clickWithTrigger(delay: Long = 600, action: (T) -> Unit) {
    var lastTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        // With the default 600 ms, a tap 300 ms after a handled one is dropped. The first tap
        // always passes because lastTime starts at 0.
        if (now - lastTime >= delay) {
            lastTime = now
            action(it as T)
        }
    }
}
