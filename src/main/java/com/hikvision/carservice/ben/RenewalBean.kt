/*
 * Immutable holder for a renewal package: its allowed and default start times, end times, price,
 * duration, rule and display labels.
 */
package com.hikvision.carservice.ben

data class RenewalBean(

    val bagType: Int,
    val defaultStartTime: String,
    val duration: Int,
    val endTime: String,
    val explain: Any,
    val maxStartTime: String,
    val minStartTime: String,
    val oriEndTime: String,
    val pkgDesc: String,
    val price: Int,
    val ruleId: Int,
    val ruleName: String,
    val selectable: Int,
    val tagName: String
)
