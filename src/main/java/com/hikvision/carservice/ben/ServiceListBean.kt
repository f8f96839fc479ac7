/*
 * Only name is required; the other fields default to empty strings or type 0, yet still accept
 * null.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class ServiceListBean(
    val name: String,
    val icon: String? = "",
    val type: Int? = 0,
    val city: String? = "",
    val address: String? = "",
    val id: String? = "",
    val code: String? = ""
) : BaseBen()
