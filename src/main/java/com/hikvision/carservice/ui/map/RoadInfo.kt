package com.hikvision.carservice.ui.map

/**
 * Segment status code and its raw coordinate string of "lng,lat" pairs separated by "|".
 */
data class RoadInfo(
        var state: Int,// 拥挤程度
        var gpsList: String// 坐标集合 xxx,xxx|xxx,xxx|xxx,xxx|xxx,xxx

)
