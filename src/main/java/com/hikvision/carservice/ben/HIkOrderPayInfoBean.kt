/*
 * Carries an order's payment details; most amounts are typed Any, and only billNo is mutable.
 */
package com.hikvision.carservice.ben

data class HIkOrderPayInfoBean(
    var billNo: String,
    val deductMoney: Any,
    val encode: Int,
    val method: Int,
    val needPay: Any,
    val parkTime: Any,
    val payMoney: Any,
    val payType: Any,
    val totalCost: Any,
    val tradeParam: String
)
