/*
 * Shows a toast for a coupon exchange result. The base handling and a log entry run first, then
 * the result flag picks the success or failure message.
 */
package com.hikvision.carservice.ui.my.coupon

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.carservice.ben.ExchangeCoupon
import com.hikvision.carservice.viewadapter.OrderViewAdapter

class ExchangeOrderViewAdapter : OrderViewAdapter() {
    override fun exchageParkCoupon(exchangeCoupon: ExchangeCoupon) {
        super.exchageParkCoupon(exchangeCoupon)
        LogUtils.e("dasdasd",exchangeCoupon)
        if (exchangeCoupon.result){
            ToastUtils.showShort("兑换成功")
        }else{
            ToastUtils.showShort("兑换失败")

        }
    }
}
