/*
 * Immutable record extending BaseBen; fee and days are held as strings, while parkIdType is an
 * Int.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class ParkCardBean(
    val days: String,
    val desc: String,
    val fee: String,
    val id: String,
    val name: String,
    val parkId: String,
    val parkIdType: Int
) : BaseBen()
