/*
 * Bottom sheet offering two caller-supplied choices plus cancel, reporting the choice through an
 * XPopup OnSelectListener. The female view shows item1 and the male view item2; a tap dismisses
 * the sheet and then reports position 0 with item1 or 1 with item2, while cancel only dismisses.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hikvision.carservice.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * Description: 选择框
 */
class GenderSelectBottomPopView(
    var mContext: Context,
    var item1: String,
    var item2: String,
    var listener: OnSelectListener
) : BottomPopupView(mContext), View.OnClickListener {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.female).setOnClickListener(this)
        findViewById<TextView>(R.id.male).setOnClickListener(this)
        findViewById<TextView>(R.id.female).text = item1
        findViewById<TextView>(R.id.male).text = item2
    }

    /**
     * Views other than the three wired in onCreate fall through the when and are ignored, and so
     * does a null view.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.female -> {
                dismiss()
                listener.onSelect(0, item1)
            }
            R.id.male -> {
                dismiss()
                listener.onSelect(1, item2)
            }
            R.id.cancel_tv -> {
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.gender_select
    }

}
