/*
 * Carries one package's rule, price, discount and validity window as immutable values.
 */
package com.hikvision.carservice.ben

/**
 * groupId is typed Any, so its runtime type must be checked before use.
 */
data class CurrentPkgInfoBean(
    val discountType: Int,
    val discountValue: Int,
    val duration: Int,
    val endTime: String,
    val groupId: Any,
    val oriEndTime: String,
    val parkId: Int,
    val price: Int,
    val ruleId: Int,
    val ruleName: String,
    val scope: Int,
    val startTime: String,
    val validTimeInterval: String
)
