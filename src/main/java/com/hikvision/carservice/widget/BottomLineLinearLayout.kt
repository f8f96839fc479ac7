/*
 * LinearLayout that draws a horizontal line along its bottom, between its left and right padding.
 * Visibility, thickness and colour default to shown, 0.75dp and a resource colour, and XML
 * attributes can override each. Construction also appends a child inflated from a fixed layout,
 * and displayLine toggles the line at runtime.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.ext.dp2px
import com.hikvision.carservice.ui.ext.getResColor

class BottomLineLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var lineHeight = context.dp2px(0.75f)
    private var showLine = true
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = lineHeight.toFloat()
        color = context.getResColor(R.color.color_14777a8c)
    }

    init {
        // LinearLayout skips onDraw by default; without this the line would never be drawn.
        setWillNotDraw(false)
        val array: TypedArray = context.obtainStyledAttributes(attrs,
            R.styleable.BottomLineLinearLayout, defStyleAttr, defStyleAttr)
        showLine = array.getBoolean(R.styleable.BottomLineLinearLayout_show_line, true)
        // getDimension returns pixels as a float, truncated here, so 1.8 becomes 1.
        lineHeight =
            array.getDimension(R.styleable.BottomLineLinearLayout_line_height, lineHeight.toFloat())
                .toInt()
        mPaint.color = array.getColor(R.styleable.BottomLineLinearLayout_line_color, mPaint.color)
        array.recycle()
        // Added in the constructor, this child precedes any children declared in XML.
        val bottomView = inflate(context, R.layout.custom_bottom_line_layout, null)
        addView(bottomView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (showLine) {
            // For height 100 and lineHeight 2, the line is drawn at y = 98.
            val top = (height - lineHeight).toFloat()//底部线距离顶部的距离
            val startX = paddingLeft.toFloat()
            val stopX = (width - paddingRight).toFloat()
            canvas?.drawLine(startX, top, stopX, top, mPaint)
        }
    }

    /**
     * 是否显示线
     */
    fun displayLine(show: Boolean) {
        // invalidate schedules a redraw so the change shows at once.
        showLine = show
        invalidate()
    }
}
