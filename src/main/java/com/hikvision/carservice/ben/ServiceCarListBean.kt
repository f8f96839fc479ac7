/*
 * Pairs a car entry with its text values; checkDays and violationNum may be null, needPay may not.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class ServiceCarListBean(
    val car: CarListBean,
    val checkDays: String?,
    val violationNum: String?,
    val needPay: String
) : BaseBen()
