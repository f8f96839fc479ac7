/*
 * Holds one page of coupon results plus paging counts; results itself may be null.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

data class ParckingCouponBean(
    val pageNo: Int,
    val pageSize: Int,
    val results: List<ResultCoupon>?,
    val totalPage: Int,
    val totalRecord: Int
): Serializable {
}
