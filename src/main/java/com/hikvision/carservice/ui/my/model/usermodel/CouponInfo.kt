/*
 * Implements Serializable and holds a list of coupon codes, a name and an integer discount.
 */
package com.hikvision.carservice.ui.my.model.usermodel

import java.io.Serializable

data class CouponInfo(
        val couponCodes: List<String>,
        val couponName: String,
        val discount: Int
) : Serializable
