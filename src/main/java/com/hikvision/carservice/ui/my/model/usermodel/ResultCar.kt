package com.hikvision.carservice.ui.my.model.usermodel

import com.hikvision.baselib.base.BaseBen

/**
 * Extends BaseBen; flag fields are integers, for example isDefault 1 means default plate, and
 * reviewState ranges 0 to 3.
 */
data class ResultCar(
    val balanceDeductionState: Int,// 1：开启 0：没开启
    val isDefault: Int,// 是否默认车牌  1：默认 0：非默认
    val plateColor: Int,
    val plateId: Int,
    val plateNo: String,
    val reviewState: Int// 0：不需要审核 1：未通过、注册中 2:审核中 3：已审核
): BaseBen()
