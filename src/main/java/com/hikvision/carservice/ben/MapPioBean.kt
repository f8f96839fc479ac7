/*
 * Holds one returned result: status strings, a count kept as text, Poi entries and a Suggestion.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class MapPioBean(
    val count: String, //返回结果总数目
    val info: String, //状态说明
    val infocode: String, //返回状态说明
    val pois: List<Poi>,
    val status: String, //返回结果状态值
    val suggestion: Suggestion
) : BaseBen()
