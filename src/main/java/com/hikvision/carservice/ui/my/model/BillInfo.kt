package com.hikvision.carservice.ui.my.model

/**
 * Amounts here are integer cents. isFinished is tri-state: -1 unknown, 0 unfinished, 1 finished.
 * This class is not Serializable and cannot be nested in AppealDetailsBean.
 */
data class BillInfo(
    val formatPlateNo: String, //  格式化车牌号
    val isFinished: Int, //  '-1 未知 0未完成 1已完成
    val parkId: Int, //: 车场编码
    val parkName: String, //  车场名称
    val parkStartTime: String, //入场时间（yyyy-MM-dd HH:mm:ss
    val parkState: Int, //, // 入场情况:'入场状态：1场内、0场外',
    val parkTimeText: String, //, //时间文字,
    val shouldPayLeft: Int, // 剩余应缴金额（分）（申诉补缴初始值）,
    val shouldPayTotal: Int, // 合计金额（分）,
    val uniqueId: String // 每笔订单唯一标识
)
