package com.hikvision.carservice.ui.map

import androidx.collection.ArraySet
import com.amap.api.maps.model.LatLng

/**
 * Parsed segment: status code plus its points, with duplicate points dropped.
 */
data class RoadListDetails(
        var state: Int,// 拥挤程度
        var list: ArraySet<LatLng>// 坐标集合
)
