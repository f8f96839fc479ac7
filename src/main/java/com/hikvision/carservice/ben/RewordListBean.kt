/*
 * Immutable item extending BaseBen that holds its id, city, title, description, image URL, price,
 * type and timestamps as strings, plus two Int fields.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class RewordListBean
(
    val city: String,
    val createTime: String,
    val description: String,
    val id: String,
    val imgUrl: String,
    val isDel: Int,
    val isDisable: Int,
    val price: String,
    val title: String,
    val type: String,
    val updateTime: String
):BaseBen()
