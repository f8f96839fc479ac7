/*
 * Holds a flat record of twenty-four immutable fields extending BaseBen, with equality and copy
 * generated from all of them.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

/**
 * Only count, id, isStart and startDate have concrete types; the other twenty are Any, so readers
 * must check or cast them before use.
 */
data class ToSnapUpBean(
    val city: Any,
    val clickNum: Any,
    val clickUrl: Any,
    val content: Any,
    val count: Int,
    val couponSource: Any,
    val createTime: Any,
    val endDate: Any,
    val endTime: Any,
    val fee: Any,
    val id: Int,
    val image: Any,
    val isDel: Any,
    val isDisable: Any,
    val isProcessing: Any,
    val isStart: Int,
    val listFee: Any,
    val name: Any,
    val remainingEndTime: Any,
    val remainingStartTime: Any,
    val sales: Any,
    val startDate: String,
    val startTime: Any,
    val updateTime: Any
) : BaseBen()
