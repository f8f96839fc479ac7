/*
 * Holds one parking order record (berth, entry and exit events, fees, coupon and payment details)
 * on top of BaseBen, plus a mutable selection flag.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

/**
 * Only constructor properties feed the generated equals, hashCode, copy and toString, so isSelect
 * is ignored there and copy() resets it to false; parkingTime and parkingTimeStr stay writable
 * after construction.
 */
data class HomePartOrderBean(
    val berthNum: String?,
    val enterEventId: String?,
    val enterTime: String?,
    val exitEventId: String?,
    val exitTime: String?,
    val feeRuleId: String?,
    val id: String?,
    val parkId: String?,
    val parkName: String?,
    val parkingFee: Float?,
    val plateColor: String?,
    var parkingTime: Int?,
    var parkingTimeStr: String?,
    val plate: String,
    val isCa: Int,
    val state: String,
    val orderId: String,
    val canInvoice: Boolean,
    val couponCodes: String? = null,
    val couponDiscount: Int,
    val couponName: String?,
    val createTime: Any?,
    val isDel: Any?,
    val isDisable: Any?,
    val leftMoney: Int?=0,
    val paidMoney: Int,
    val uniqueId: String,
    val updateTime: Any?,
    val supportPayment:Int,
    val comment: String,
    val reason: String? = "",
    val arrearsId: String,
    val feeRule: String
):BaseBen(){
    // 是否选中的标志
    var isSelect: Boolean = false
}
