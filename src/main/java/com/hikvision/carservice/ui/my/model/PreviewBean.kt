/*
 * Carries cancellation preview data; refundMoney is nullable and falls back to 0 when not passed.
 */
package com.hikvision.carservice.ui.my.model

data class PreviewBean(
    val cancelTime: String,
    val cancelable: Int,
    val explain: String,
    val refundMoney: Int? = 0
)
