/*
 * Holds one shop item's stock, flags and timestamps; only content is nullable and defaults to an
 * empty string.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class ShopListBean(
    val consume: String,
    val content: String? = "",
    val counts: Int,
    val createTime: String,
    val id: Int,
    val imgUrl: String,
    val isDel: Int,
    val isDisable: Int,
    val isVip: Int,
    val name: String,
    val stock: Int,
    val updateTime: String
) : BaseBen()
