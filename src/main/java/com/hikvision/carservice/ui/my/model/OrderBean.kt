/*
 * Holds one parking order as string fields plus a mutable checked flag, and is Serializable so an
 * instance can be written whole through Java serialization.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * bChecked is the only var and defaults to false, so records start unchecked; being in the
 * constructor, it counts in equals and hashCode.
 */
data class OrderBean
    (
    val berthNum: String,
    val createTime: String,
    val enterEventId: String,
    val enterTime: String,
    val exitEventId: String,
    val exitTime: String,
    val feeRuleId: String,
    val id: String,
    val isDel: String,
    val isDisable: String,
    val parkId: String,
    val parkName: String,
    val parkingFee: String,
    val parkingTime: String,
    val parkingTimeStr: String,
    val plate: String,
    val state: String,
    val updateTime: String, var bChecked: Boolean = false
) : Serializable {
}
