/*
 * Implements OrderView with empty callbacks on BaseViewAdapter for park orders, area records,
 * coupons, balance and payment. A subclass overrides just the stages of the order and payment flow
 * it drives. Any callback left alone does nothing.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ben.ChooseCouponDataBean
import com.hikvision.carservice.ben.ExchangeCoupon
import com.hikvision.carservice.ben.HIkOrderPayInfoBean
import com.hikvision.carservice.ben.OrderPayAliInfoBean
import com.hikvision.carservice.ben.OrderPayInfoBean
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.ui.my.model.usermodel.AreasRecordBean
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean
import com.hikvision.carservice.ui.my.model.usermodel.PartOrderDetailBean
import com.hikvision.carservice.view.OrderView

open class OrderViewAdapter : BaseViewAdapter(), OrderView {

    override fun getAreasRecords(areasRecordBean: AreasRecordBean) {

    }

    override fun exchageParkCoupon(exchangeCoupon: ExchangeCoupon) {

    }

    override fun getParkOrders(orderBean: OrderBean) {

    }

    override fun getBalanceInfo(balanceInfo: BalanceInfo) {

    }

    /**
     * The pay check reports through two payload-free calls, so an override learns only pass or
     * fail.
     */
    override fun checkPayFail() {
    }

    override fun checkPaySucc() {
    }

    /**
     * The Ali and the other payment info come through separate callbacks, and both payloads may be
     * null.
     */
    override fun getAliOrderPayInfoSucc(includeNull: OrderPayAliInfoBean?) {
    }

    override fun getOrderPayInfoSucc(includeNull: OrderPayInfoBean?) {
    }

    /**
     * The prepay info may be null, and an override must check it before use.
     */
    override fun getPrePayInfo(includeNull: HIkOrderPayInfoBean?) {

    }

    /**
     * Unlike the payment results, the order detail is non-null.
     */
    override fun getOrderDetails(includeNull: PartOrderDetailBean) {

    }

    /**
     * The coupon list may be null.
     */
    override fun getOrderCouponList(includeNull: ChooseCouponDataBean?) {

    }


    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    override fun reportSucc() {
    }

    override fun httpError(displayMessage: String?) {
    }
}
