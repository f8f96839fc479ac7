/*
 * Immutable point-of-interest record with name, area names, location, type codes, photos and
 * business extras, built on BaseBen.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

/**
 * Fields typed Any or List<Any> accept values of any type, so readers must check or cast them
 * before use.
 */
data class Poi(
    val address: Any,
    val adname: String,
    val biz_ext: BizExt,
    val biz_type: List<Any>,
    val childtype: Any,
    val cityname: String,
    val distance: List<Any>,
    val id: String,
    val importance: List<Any>,
    val location: String,
    val name: String,
    val parent: Any,
    val parking_type: String,
    val photos: List<Photo>,
    val pname: String,
    val poiweight: List<Any>,
    val shopid: List<Any>,
    val shopinfo: String,
    val tel: List<Any>,
    val type: String,
    val typecode: String
):BaseBen()
