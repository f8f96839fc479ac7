package com.hikvision.carservice.ben

import java.io.Serializable

/**
 * Serializable so it can pass in a Bundle or Intent; flags are Int 0/1.
 */
data class BagPlatesBean(
    val bagable: Int,//是否可购买月包  0-否 1-是
    val explain: String,//车牌说明
    val formatPlateNo: String,
    val needAudit: Int,//审核标识:0无需审核 1需要审核
    val plateColor: Int,
    val plateId: Int,
    val plateNo: String
):Serializable
