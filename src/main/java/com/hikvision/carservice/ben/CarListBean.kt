package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

/*车牌信息*/
data class CarListBean(
    val createTime: String?,
    val engine: String?,
    val imageUrl: String?,
    var isCa: Int,
    var isDel: Int,
    val name: String?,
    val plateColor: String?,
    val registerDate: String?,
    val plate: String?,
    val id: String?,
    val updateTime: String?,
    val userId: String?,
    val vin: String?
) : BaseBen()
