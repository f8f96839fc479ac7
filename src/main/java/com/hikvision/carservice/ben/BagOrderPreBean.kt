/*
 * Carries a method code, an order number and a trade parameter string together.
 */
package com.hikvision.carservice.ben

data class BagOrderPreBean(val method: Int, val orderNo: String, val tradeParam: String)
