/*
 * Holds a vehicle's engine number and plate plus isCa; only engine cannot be reassigned.
 */
package com.hikvision.carservice.ui.my.model

import com.hikvision.baselib.base.BaseBen

class MonthlyCardBean(

    /**
     * 发动机号
     */
    val engine: String,

    var isCa: String,

    /**
     * 车牌号
     */
    var plate: String
) : BaseBen()
