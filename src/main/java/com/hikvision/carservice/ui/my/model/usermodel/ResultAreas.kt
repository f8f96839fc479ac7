/*
 * Immutable record tying an arrears ID and a park to payment amounts, times, a trade number and
 * refund details.
 */
package com.hikvision.carservice.ui.my.model.usermodel

/**
 * Coupon and refund fields are typed Any, so readers must check or cast them, and the park name,
 * times and shouldPayLeft may be null.
 */
data class ResultAreas(
    val arrearsId: Int,
    val parkId: Int,
    val parkName: String?,
    val parkStartTime: String?,
    val parkTimeText: String?,
    val shouldPayLeft: Int?,
    val uniqueId: String,
    val couponInfos: Any,
    val discount: Int,
    val payMoney: Int,
    val payTime: String,
    val payTypeText: String,
    val refundMoney: Any,
    val refundNo: Any,
    val refundTime: Any,
    val refundTypeText: Any,
    val tradeNo: String
)
