/*
 * Binds each ResultAreas into an item_paidlist row for the paid-records list. convert fills five
 * labelled text views: trade number, pay time, pay type, paid amount and discount.
 */
package com.hikvision.carservice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.usermodel.ResultAreas
import com.hikvision.carservice.util.AppUtil

/**
 * 已缴费记录adapter
 */

class PaidRecordsAdapter() :
    BaseQuickAdapter<ResultAreas, BaseViewHolder>(R.layout.item_paidlist) {
    override fun convert(holder: BaseViewHolder, item: ResultAreas) {
        // setText returns the holder, so the calls chain. payMoney and discount both go through
        // AppUtil.numFormat and get a ¥ prefix.
        holder.setText(R.id.trade_no, "缴费编号：${item.tradeNo}")
            .setText(R.id.pay_time, "支付时间：${item.payTime}")
            .setText(R.id.pay_type, "支付方式：${item.payTypeText}")
            .setText(R.id.pay_amount, "实付金额：¥ ${AppUtil.numFormat(item.payMoney)}")
            .setText(R.id.tv_discount,"优惠金额：¥ ${AppUtil.numFormat(item.discount)}")
    }
}
