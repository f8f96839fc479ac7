/*
 * Holds one task record as immutable values extending BaseBen; data-class equality and copy use
 * all thirteen constructor fields.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

/**
 * Flags isDel and isDisable are Int, while finish is Boolean.
 */
data class TaskBean(
    val activityId: Int,
    val createTime: String,
    val daily: Int,
    val desc: String,
    val frequency: Int,
    val id: Int,
    val isDel: Int,
    val isDisable: Int,
    val name: String,
    val point: Int,
    val updateTime: String,
    val counts:Int,
    val finish:Boolean
) : BaseBen()
