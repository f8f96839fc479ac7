/*
 * Plain data class pairing cancelTime with certCode, both non-null Strings.
 */
package com.hikvision.carservice.ben

data class CancelMonthCard(
    val cancelTime: String,
    val certCode: String
)
