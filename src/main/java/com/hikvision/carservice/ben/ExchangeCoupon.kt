/*
 * Holds a coupon exchange result: a success flag, content text and a service phone.
 */
package com.hikvision.carservice.ben

data class ExchangeCoupon(
        val content: String,
        val result: Boolean,
        val serviceTel: String
)
