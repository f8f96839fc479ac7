/*
 * Holds one paid record in read-only properties; coupon and refund fields are typed Any, accepting
 * any non-null value.
 */
package com.hikvision.carservice.ui.my.model.usermodel

data class ResultPaidRecord(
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
