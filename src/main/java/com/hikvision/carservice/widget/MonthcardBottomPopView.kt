/*
 * Bottom sheet built on XPopup's BottomPopupView that shows item1 in month_card_pop's contentTv
 * and closes when deleteBtn is tapped.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.carservice.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

class MonthcardBottomPopView constructor(
    var mContext: Context, var item1: String,
    var listener: OnSelectListener
) : BottomPopupView(mContext),
    View.OnClickListener {

    override fun getImplLayoutId(): Int {
        return R.layout.month_card_pop
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.deleteBtn).setOnClickListener(this)
        // item1 is read once here, so changing it after the sheet is built does not update the
        // shown text.
        findViewById<TextView>(R.id.contentTv).text = item1
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.hikvision.lc.mcmk.R.id.deleteBtn -> {
                dismiss()
            }
        }
    }
}
