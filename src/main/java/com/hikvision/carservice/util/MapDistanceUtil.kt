/*
 * Computes great-circle distance in metres by the haversine formula on a sphere of mean radius
 * 6371008.8 m.
 */
package com.hikvision.carservice.util

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** 经纬度点（度） */
class LngLat(val longitude: Double, val latitude: Double)

/**
 * 两个经纬度点间的球面直线距离。
 */
object MapDistanceUtil {
    private const val EARTH_RADIUS = 6371008.8

    /** 距离（米） */
    fun calculateLineDistance(start: LngLat, end: LngLat): Float {
        val lat1 = Math.toRadians(start.latitude)
        val lat2 = Math.toRadians(end.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(end.longitude - start.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
        // asin(sqrt(h)) is half the central angle. For two points one degree of latitude apart, h
        // = sin²(0.5°) ≈ 7.6e-5, giving about 111195 m.
        return (2 * EARTH_RADIUS * asin(sqrt(h))).toFloat()
    }
}
