/*
 * Draws road segments on an AMap as dotted, round-capped polylines coloured by status. Beans that
 * have a coordinate string become RoadInfo, are parsed into RoadListDetails points, and are then
 * added to the map, whose zoom is afterwards capped at 18.
 */
package com.hikvision.carservice.ui.map

import android.graphics.Color
import android.util.ArraySet
import android.util.Log
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.PolylineOptions
import com.hikvision.carservice.ben.PartListBean


/**
 * 划线
 */
fun initRoadData(aMap: AMap?, includeNull: List<PartListBean>) {
    // A set, so beans with the same status code and identical coordinate text yield one line.
    val data = ArraySet<RoadInfo>()
    includeNull.forEach {
        if (!it.gpsList.isNullOrEmpty()) {
            // Status text maps to 0, 2 or 3; any other text, null included, gives 1.
            val state = when (it.status) {
                "充足" -> 0
                "紧张" -> 2
                "已满" -> 3
                else -> 1
            }
            data.add(RoadInfo(state, it.gpsList))
        }
    }
    val data2 = java.util.ArrayList<RoadListDetails>()
    data.forEach {
        val list3 = java.util.ArrayList<LatLng>()
        it.gpsList.split("|").forEach { s ->
            val split = s.split(",")
            // Pairs are longitude first: "113.95,22.53" gives LatLng(22.53, 113.95). A piece
            // without a comma or with non-numeric text throws.
            val latLng = LatLng(split[1].toDouble(), split[0].toDouble())
            list3.add(latLng)
        }
        if (list3.isNotEmpty()) {
            data2.add(RoadListDetails(it.state, list3))
        }
        Log.d("initRoadData", "data: $data2")
        Log.d("initRoadData", "initRoadData: $list3")
    }


    data2.forEach {
        val pl = PolylineOptions()
        pl.lineCapType(PolylineOptions.LineCapType.LineCapRound)
        // Codes 0 to 3 give green, blue, amber and red; unknown codes fall back to blue.
        aMap?.addPolyline(pl.addAll(it.list)
                .width(16f)
                .color(
                        when (it.state) {
                            0 -> Color.argb(255, 10, 191, 25)
                            1 -> Color.argb(255, 33, 143, 240)
                            2 -> Color.argb(255, 235, 168, 33)
                            3 -> Color.argb(255, 224, 49, 49)
                            else -> Color.argb(255, 33, 143, 240)
                        }).setDottedLine(true))
    }
    aMap?.maxZoomLevel = 18f
}
