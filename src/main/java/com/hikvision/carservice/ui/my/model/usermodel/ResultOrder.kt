/*
 * Carries one parking order's fields; every constructor parameter has a default, so an order built
 * with no arguments gets empty strings, zeros, nulls and plateColor 1.
 */
package com.hikvision.carservice.ui.my.model.usermodel

import com.hikvision.baselib.base.BaseBen
import java.io.Serializable

/**
 * 未付订单实体类
 */
data class ResultOrder(
        var arrearsId: String = "",
        var dealerId: Int = 0,
        var formatPlateNo: String = "",
        var isFinished: Int = 0,
        var parkCode: String = "",
        var parkId: String = "",
        var parkName: String? = null,
        var parkStartTime: String = "",
        var parkState: Int = 0,
        var parkTime: String? = null,
        var parkTimeText: String? = null,
        var payCapacities: List<PayCapacitiesBean>? = null,
        var shouldPayLeft: Int = 0,
        var shouldPayTotal: Int? = 0,
        var uniqueId: String? = null,
        var couponCodes: String? = null,
        var plateColor: Int = 1,
        var plateNo: String? = null,
        var reviewState: Int? = null,
        var plateId: String? = ""

) : BaseBen(), Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it; copy()
     * gives the new instance false.
     */
    var isSelect = false
}
