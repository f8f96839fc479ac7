/*
 * Text view with two visual states, switched by setTvBackground, which sets a background drawable
 * and a text color together. The initial state comes from a boolean XML attribute that defaults to
 * false.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.ext.getResColor

class ExchangeTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        attrs?.run {
            val ta = context.obtainStyledAttributes(attrs,R.styleable.SelfContentTextView)
            // Index 0 is the first attribute declared in the SelfContentTextView styleable; views
            // built without attrs skip this block and keep their default look until
            // setTvBackground is called.
            val state = ta.getBoolean(0,false)
            ta.recycle()
            setTvBackground(state)
        }
    }

    fun setTvBackground(state:Boolean){
        if (state){
            setBackgroundResource(R.drawable.shape_so_ff12d39_cor_6)
            setTextColor(context.getResColor(R.color.white))
        }else{
            setBackgroundResource(R.drawable.shape_so_14777a8c_cor6)
            setTextColor(context.getResColor(R.color.color_FF9C9C9C))
        }
    }

}
