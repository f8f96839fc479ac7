/*
 * Carries a single mutable city name on top of BaseBen.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class CityHistoryBean(var city: String) : BaseBen()
