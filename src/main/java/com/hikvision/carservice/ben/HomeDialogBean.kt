/*
 * Holds one record as read-only properties, with equals, hashCode, copy and toString generated
 * over all of them.
 */
package com.hikvision.carservice.ben

/**
 * Omitted clickUrl and imageUrl default to an empty string and disType to 1; Any-typed fields need
 * casting before use.
 */
data class HomeDialogBean(
    val adpopupId: Int,
    val city: Any,
    val clickNum: Int,
    val clickUrl: String?="",
    val createTime: Any,
    val disNum: Int,
    val endTime: String,
    val id: Int,
    val imageUrl: String?="",
    val isDel: Any,
    val isDisable: Any,
    val name: String,
    val sort: Any,
    val startTime: String,
    val state: Any,
    val type: Int,
    val updateTime: Any,
    val disType :Int? =1
)
