package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * Serializable copy of BillInfo for embedding in AppealDetailsBean. Money fields are in cents;
 * shouldPayLeft starts as the appeal back-payment amount.
 */
data class BillInfoBen(
    val formatPlateNo: String,//  格式化车牌号
    val isFinished: Int,//  '-1 未知 0未完成 1已完成
    val parkId: Int,//: 车场编码
    val parkName: String,//  车场名称
    val parkStartTime: String,// 入场时间;'入场时间（yyyy-MM-dd HH:mm:ss','
    val parkState: Int,//, // 入场情况:'入场状态：1场内、0场外',
    val parkTimeText: String,// 方案文字说明',
    val shouldPayLeft: Int,// 剩余应缴金额;'剩余应缴金额（分）（申诉补缴初始值）'
    val shouldPayTotal: Int,// 总共应缴金额;'总共应缴金额（分）（自主申诉向上取整）'
    val uniqueId: String// 每笔订单唯一标识
) : Serializable
