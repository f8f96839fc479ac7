/*
 * Shows text in a vertical layout with a toggle line beneath it. setContent first lets the text
 * lay out at full height. On the next post it reads the line count and shows the toggle only above
 * three lines. The expanded flag and the toggle's visibility are the shared state, and showLines
 * turns them into the content's maxLines and the toggle's label.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.ext.getResColor

/**
 * 可展开文本: content longer than COLLAPSED_LINES lines is cut there, with a 展开/收起 toggle below it.
 */
class ExpandLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val contentTv = TextView(context)
    private val toggleTv = TextView(context)
    /**
     * Every setContent resets this to collapsed, and each toggle click flips it.
     */
    private var expanded = false

    init {
        orientation = VERTICAL
        contentTv.setTextColor(context.getResColor(R.color.color_777a8c))
        contentTv.textSize = 13f
        contentTv.ellipsize = TextUtils.TruncateAt.END
        toggleTv.setTextColor(context.getResColor(R.color.color_218ff0))
        toggleTv.textSize = 13f
        toggleTv.visibility = GONE
        toggleTv.setOnClickListener {
            expanded = !expanded
            showLines()
        }
        addView(contentTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(toggleTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setContent(content: String?) {
        contentTv.text = content
        expanded = false
        // Laid out in full first, so that the line count tells whether a toggle is needed.
        contentTv.maxLines = Int.MAX_VALUE
        toggleTv.visibility = GONE
        // post runs after the pending layout pass, when lineCount reflects the new text; read
        // earlier, it could still hold 0 or the old count. With ten lines the toggle appears, the
        // text collapses to 3 lines and the label reads 展开.
        contentTv.post {
            toggleTv.visibility = if (contentTv.lineCount > COLLAPSED_LINES) VISIBLE else GONE
            showLines()
        }
    }

    private fun showLines() {
        // Without a toggle the text keeps the unlimited line count that setContent set.
        if (toggleTv.visibility != VISIBLE) return
        contentTv.maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        toggleTv.text = if (expanded) "收起" else "展开"
    }

    companion object {
        private const val COLLAPSED_LINES = 3
    }
}
