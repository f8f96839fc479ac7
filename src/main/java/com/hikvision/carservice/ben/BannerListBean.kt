/*
 * Data class extending BaseBen, where only clickUrl, disType and city accept null; disType
 * defaults to 2 and city to an empty string.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class BannerListBean(
    val clickUrl: String?,
    val code: String,
    val color: String,
    val createTime: String,
    val desc: String,
    val id: String,
    val imageUrl: String,
    val type: Int,
    val updateTime: String,
    var imageRes: Int,
    var disType: Int?=2,
    var city:String?=""
):BaseBen()
