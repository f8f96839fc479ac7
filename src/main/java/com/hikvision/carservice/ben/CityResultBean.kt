/*
 * Pairs two nullable mutable lists of cities, all and history.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class CityResultBean(
    var all: MutableList<CityListBean>?,
    var history: MutableList<CityHistoryBean>?
) : BaseBen()
