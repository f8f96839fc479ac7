package com.hikvision.carservice.ui.my.model

/**
 *
 * @param attend Boolean 今日是否签到过(true为签到了  false为没签到)
 * @param continueSign Int 连续签到天数
 * @param createTime Any 创建时间
 * @param id Int id
 * @param isDel Any 是否删除
 * @param isDisable Any 是否禁用
 * @param updateTime Any 更新时间
 * @param nowDate Long 当前时间
 */
data class IntegralNumBean(
    val attend: Boolean,
    val continueSign: Int,
    val createTime: Any,
    val id: Int,
    val isDel: Any,
    val isDisable: Any,
    val updateTime: Any,
    val nowDate: Long
)
