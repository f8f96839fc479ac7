/*
 * A ViewFlipper that changes lines every 3 seconds. Each change slides the new line up from below
 * over 500 ms while the old one slides out above. setViewsOne stops any flipping and rebuilds one
 * single-line TextView per string, each reporting its index to the listener. It does not restart
 * flipping, so the caller must start it again.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.ViewFlipper
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.HikOnClickListener

/**
 * 竖向滚动的跑马灯：每条文字一行，startFlipping 后自下而上轮播，点击回调当前条目位置
 */
class MarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    /**
     * The offsets are fractions of the view's own height: 1 is one full height below its place and
     * -1 one full height above.
     */
    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { duration = 500 }

    /**
     * 用 list 的文字替换全部条目
     */
    fun setViewsOne(list: List<String>?, listener: HikOnClickListener?) {
        stopFlipping()
        removeAllViews()
        // A null list leaves the flipper empty, with no views to flip.
        list?.forEachIndexed { position, text ->
            addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 1
                textSize = 13f
                setTextColor(context.resources.getColor(R.color.color_777a8c, null))
                setOnClickListener { listener?.onHikClickListener(position) }
            })
        }
    }
}
