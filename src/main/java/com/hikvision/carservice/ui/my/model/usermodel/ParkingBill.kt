package com.hikvision.carservice.ui.my.model.usermodel

import java.io.Serializable

/**
 * Serializable, so every property type must stay serializable too; price is held in fen, so divide
 * by 100 for yuan.
 */
data class ParkingBill(
    val formatPlateNo: String,  //车牌号码转化后
    val parkAddr: String,//停车场地址
    val parkId: String,//停车场Id
    val parkName: String,//停车场名字
    val parkStartTime: String,//开始停车时间
    val uniqueId: String,//车辆唯一号
    var plateColor: Int,//0:"白牌",
    var parkTimeText: String,//停车时长
    var price: Int? = 0,//价格 分为单位
    var reviewState: Int,//审核状态: -1表示已通过，0提交审核中，1进行中，2审核不过
    var plateNo: String,//车牌号
) : Serializable, Comparable<ParkingBill> {
    /**
     * Orders bills by uniqueId; returns 0 when the uniqueId values match.
     */
    override fun compareTo(other: ParkingBill): Int {
        return this.uniqueId.compareTo(other.uniqueId)
    }
}
