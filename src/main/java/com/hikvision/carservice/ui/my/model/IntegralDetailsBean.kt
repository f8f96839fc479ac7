package com.hikvision.carservice.ui.my.model

/**
 * 积分明细: the entries of one time group.
 * @param time String 分组时间
 * @param list List 该组的明细
 */
data class IntegralDetailsBean(
    val time: String,
    val list: List<ListBean>?
) {
    /**
     * @param message String 明细说明
     * @param consumePoint String 积分变动, as shown (e.g. "+10")
     * @param time String 时间
     * @param leavePoint Int 变动后剩余积分
     */
    data class ListBean(
        val message: String,
        val consumePoint: String,
        val time: String,
        val leavePoint: Int
    )
}
