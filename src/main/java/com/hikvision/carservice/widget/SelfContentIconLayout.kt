/*
 * A LinearLayout that reads an icon resource and a label from its XML attributes. It inflates a
 * fixed icon-and-text layout and adds it as its only child. All setup runs once in init, so icon
 * and text are fixed when the view is constructed and cannot be changed later through this class.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.carservice.R

class SelfContentIconLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as an empty lambda, so the property is never null.
     */
    private var mActionListener: () -> Unit = {}

    init {

        val array =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.SelfContentIconLayout,
                defStyleAttr,
                defStyleAttr
            )
        // styleable index 0: icon resource, index 1: label text
        val drawable = array.getResourceId(0, 0)
        // A missing label attribute gives null, which the TextView shows as empty text.
        val text = array.getString(1)
        // The values are already copied into locals, so the typed array can be returned before
        // inflating.
        array.recycle()
        val contentView = View.inflate(context, R.layout.custom_self_icon, null)
        val iconView: ImageView = contentView.findViewById(R.id.custom_self_icon_img)
        val textView: TextView = contentView.findViewById(R.id.custom_self_icon_txt)
        // A missing icon attribute gives 0 from getResourceId, and setImageResource(0) leaves the
        // image empty.
        iconView.setImageResource(drawable)
        textView.text = text
        // Inflating with a null root drops the layout's own root layout params, so WRAP_CONTENT
        // params are passed explicitly here.
        addView(contentView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun onActionClick(listener: () -> Unit) {
        mActionListener = listener
    }
}
