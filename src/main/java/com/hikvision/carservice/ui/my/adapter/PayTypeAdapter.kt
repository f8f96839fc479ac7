/*
 * Renders a payment-method row from an integer code: 2 shows Alipay, 3 WeChat and 6 the wallet,
 * each with its own left icon and the shared seletor_pay drawable on the right. Tapping the text
 * reports the row position, action code 0 and the code itself to the listener.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.ext.click

class PayTypeAdapter(var onItemClick : IOnItemClick<Int>): BaseQuickAdapter<Int,BaseViewHolder>(R.layout.item_list_paytype,null) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        var mTvPayType = holder.getView<TextView>(R.id.tv_pay_type)
        when(item) {
            2 ->{
                mTvPayType.setText("支付宝")
                // Drawables are placed left and right at their intrinsic size; passing null clears
                // the top and bottom slots.
                mTvPayType.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.alipay),null,context.getDrawable(R.drawable.seletor_pay),null)
            }
            3 ->{
                mTvPayType.setText("微信")
                mTvPayType.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.wechat_pay),null,context.getDrawable(R.drawable.seletor_pay),null)
            }
            6 -> {
                mTvPayType.setText("钱包")
                mTvPayType.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.icon_wallet_pay),null,context.getDrawable(R.drawable.seletor_pay),null)
            }

        }
        click(mTvPayType) {
            onItemClick.onItemClick(holder.layoutPosition, 0, item)
        }
    }
}
