/*
 * Holds one parking order's details as a Serializable data class; every field is a string except
 * canInvoice.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * Only berthNum may be omitted; it and exitTime alone accept null.
 */
data class OrderDetailBean(
    val berthNum: String? = "",
    val createTime: String,
    val enterEventId: String,
    val enterTime: String,
    val exitEventId: String,
    val exitTime: String?,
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
    val updateTime: String,
    val canInvoice:Boolean
):Serializable{
}
