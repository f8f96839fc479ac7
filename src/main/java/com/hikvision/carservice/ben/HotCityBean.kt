/*
 * Holds a city name with a mutable isLocation flag, extending BaseBen.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class HotCityBean(var cityName: String,var isLocation:Boolean
):BaseBen()
