package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * 月卡实体
 */
data class MonthCardBean(
    val bagMyself: Int,
    val bagState: Int,
    val bagStateText: String,
    val cancelable: Int,
    val certCode: String,
    val certId: Int,
    val flowCode: String,
    val comingDueDesc: Any,
    val parkInfos: List<ParkInfo>,
    val plateInfos: List<PlateInfo>,
    val rebagable: Int,
    val renewable: Int,
    val validTime: String,
    val startTime: String,
    val endTime: String
): Serializable
