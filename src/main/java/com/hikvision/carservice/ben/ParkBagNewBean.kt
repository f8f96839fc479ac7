/*
 * Holds one park bag offer as read-only values; only isSelect is mutable.
 */
package com.hikvision.carservice.ben

/**
 * Since isSelect is a constructor property, equals and hashCode include it, so toggling selection
 * changes equality.
 */
data class ParkBagNewBean(
        val bagType: Int,
        val defaultStartTime: String,
        val discountType: Int,
        val discountValue: Int,
        val duration: Int,
        val endTime: String,
        val explain: String,
        val introduce: String,
        val maxStartTime: String,
        val minStartTime: String,
        val oriEndTime: String,
        val pkgDesc: String,
        val price: Int,
        val ruleId: Int,
        val ruleName: String,
        val selectable: Int,
        val tagName: String,
        val timeInterval: String,
        var isSelect: Boolean? = false
//        是否选中
) {}
