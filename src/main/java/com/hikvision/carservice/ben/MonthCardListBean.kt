/*
 * Monthly card entry for a plate and its park card; only endDate may be null.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class MonthCardListBean(
    val cardId: String,
    val code: String,
    val endDate: String?,
    val id: String,
    val plate: String,
    val startDate: String,
    val parkCard: ParkCardBean
) : BaseBen()
