/*
 * Wraps a list of coupon entries under a single results field.
 */
package com.hikvision.carservice.ben

data class ChooseCouponDataBean(
    val results: List<ChooseCouponBean>
)
