/*
 * Bottom sheet presenting one points-shop item from IntegralShopBean: its name, point fee,
 * description and image. isEnable sets both the exchange button's look and whether it responds. A
 * tap on the exchange button reports position 0 with an empty string to the listener without
 * closing the sheet, leaving dismissal to the caller or the delete button.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.IntegralShopBean
import com.hikvision.carservice.util.ImagePipelineConfigUtils
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * Description: 选择框
 */
class IntegralShopBottomPopView(
    var mContext: Context,
    var bean: IntegralShopBean,
    var isEnable:Boolean,
    var listener: OnSelectListener
) : BottomPopupView(mContext), View.OnClickListener {
    override fun onCreate() {
        super.onCreate()
        findViewById<ExchangeTextView>(R.id.exchangeBtn).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.deleteBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.shopTitle).text = bean.name
        findViewById<TextView>(R.id.shopIntegral).text = bean.pointFee.toString()
        findViewById<TextView>(R.id.describeContentTv).text = bean.content
        ImagePipelineConfigUtils.setImgForWh(findViewById<SimpleDraweeView>(R.id.shopImg),bean.imgUrl,512,512)
        findViewById<ExchangeTextView>(R.id.exchangeBtn).setTvBackground(isEnable)
        // This must follow setOnClickListener, which makes a view clickable again; called earlier,
        // a disabled button would still accept taps.
        findViewById<ExchangeTextView>(R.id.exchangeBtn).setClickable(isEnable)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.exchangeBtn -> {
                listener.onSelect(0, "")
            }
            R.id.deleteBtn -> {
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.integral_shop_pop
    }

}
