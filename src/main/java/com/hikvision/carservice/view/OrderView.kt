/*
 * Declares callbacks for order details, payment info, coupons, park orders, area records and
 * balance. The three pay-info payloads and the coupon list may be null, and the rest are non-null.
 */
package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ben.ChooseCouponDataBean
import com.hikvision.carservice.ben.ExchangeCoupon
import com.hikvision.carservice.ben.HIkOrderPayInfoBean
import com.hikvision.carservice.ben.OrderPayAliInfoBean
import com.hikvision.carservice.ben.OrderPayInfoBean
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.ui.my.model.usermodel.AreasRecordBean
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean
import com.hikvision.carservice.ui.my.model.usermodel.PartOrderDetailBean

interface OrderView : BaseView {
    /**
     * Delivers the loaded order details.
     */
    fun getOrderDetails(includeNull: PartOrderDetailBean)
    fun reportSucc()
    fun getPrePayInfo(includeNull: HIkOrderPayInfoBean?)
    fun getOrderPayInfoSucc(includeNull: OrderPayInfoBean?)
    fun getAliOrderPayInfoSucc(includeNull: OrderPayAliInfoBean?)
    /**
     * checkPaySucc and checkPayFail carry no payload, so the outcome of a payment check is told
     * only by which one is called.
     */
    fun checkPaySucc()
    fun checkPayFail()
    fun getOrderCouponList(data: ChooseCouponDataBean?)
    /**
     * Takes a non-null OrderBean, the same type HomeView pairs with a plate list.
     */
    fun getParkOrders(orderBean: OrderBean)
    fun getAreasRecords(areasRecordBean: AreasRecordBean)
    fun getBalanceInfo(balanceInfo: BalanceInfo)
    fun exchageParkCoupon(exchangeCoupon: ExchangeCoupon)

}
