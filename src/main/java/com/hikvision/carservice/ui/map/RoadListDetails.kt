package com.hikvision.carservice.ui.map

import com.amap.api.maps.model.LatLng

/**
 * Parsed segment: status code plus its points, in their order.
 */
data class RoadListDetails(
        var state: Int,// 拥挤程度
        var list: ArrayList<LatLng>// 坐标集合
)
