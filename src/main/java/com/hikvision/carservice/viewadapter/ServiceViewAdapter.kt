/*
 * Implements ServiceView with empty callbacks on BaseViewAdapter for services, rewards, coupons,
 * service cars, plate deduction and mini-program parameters. A subclass overrides only what its
 * screen needs.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ben.RewordListBean
import com.hikvision.carservice.ben.ServiceCarListBean
import com.hikvision.carservice.ben.ServiceListBean
import com.hikvision.carservice.ui.my.model.PayServiceBeanData
import com.hikvision.carservice.ui.my.model.WxPathBean
import com.hikvision.carservice.view.ServiceView

open class ServiceViewAdapter : BaseViewAdapter(), ServiceView {
    override fun getAllPlateDeduction(data: PayServiceBeanData) {

    }

    override fun getWxMiniParams(wxPathBean: WxPathBean) {

    }

    /**
     * The reward types arrive as plain strings, and the list may be null.
     */
    override fun getRewordTypeSucc(includeNull: List<String>?) {
    }

    override fun getAllRewordListSucc(includeNull: List<RewordListBean>?) {
    }

    /**
     * Service errors come through this callback instead of httpError, so handling one does not
     * cover the other.
     */
    override fun getServiceError(displayMessage: String?) {
    }

    override fun getServiceListSucc(includeNull: List<ServiceListBean>?) {
    }


    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    /**
     * Coupon success and failure carry no payload.
     */
    override fun getCouponSucc() {
    }

    override fun getCouponFails() {
    }

    override fun getCarListSucc(includeNull: List<ServiceCarListBean>?) {
    }

    override fun httpError(displayMessage: String?) {
    }
}
