package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ben.RewordListBean
import com.hikvision.carservice.ben.ServiceCarListBean
import com.hikvision.carservice.ben.ServiceListBean
import com.hikvision.carservice.ui.my.model.PayServiceBeanData
import com.hikvision.carservice.ui.my.model.WxPathBean

/**
 * Service callbacks; getServiceError passes a message string, and lists may be null.
 */
interface ServiceView : BaseView {
    fun getServiceListSucc(includeNull: List<ServiceListBean>?)
    fun getServiceError(error:String?)
    fun getCarListSucc(includeNull: List<ServiceCarListBean>?)
    fun getRewordTypeSucc(includeNull: List<String>?)
    fun getWxMiniParams(miniParams: WxPathBean)
    fun getCouponSucc()
    fun getCouponFails()
    /**
     * Delivers the deduction data of all plates.
     */
    fun getAllPlateDeduction(all: PayServiceBeanData)
    fun getAllRewordListSucc(includeNull:  List<RewordListBean>?)
}
