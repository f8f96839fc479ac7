/*
 * Immutable record pairing a balance with one bargain's amount, identity, type and timing.
 */
package com.hikvision.carservice.ben

data class ResultBalanceBargain(
    val balance: Int,
    val bargainAmount: Int,
    val bargainDayTime: String,
    val bargainId: Int,
    val bargainMonth: String,
    val bargainName: String,
    val bargainType: Int
)
