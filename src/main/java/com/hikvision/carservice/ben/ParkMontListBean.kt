/*
 * Holds one parking lot's location, name, address, distance, space counts, flags and display
 * strings as an immutable record. It is Serializable, so an instance can be stored or passed as a
 * single object.
 */
package com.hikvision.carservice.ben

import java.io.Serializable

/**
 * Equality, hashing and copy cover every constructor field, and the Any-typed fields accept values
 * of any type.
 */
data class ParkMontListBean(
    val description: String,
    val diffTimeBagLeftNumDesc: String,
    val diffTimeBookLeftNumDesc: String,
    val diffTimeBookNumDesc: String,
    val distance: Int,
    val isMostNearest: Int,
    val isOnline: Int,
    val isOnlineStr: String,
    val isOnlydiffTimeBookNum: Any,
    val isRoadSide: Int,
    val isShort: Int,
    val isTotal: Any,
    val latitude: Double,
    val leftBagSpaceNumDesc: String,
    val leftBagableNum: Int,
    val leftChargeSpaceNumDesc: Any,
    val leftParkSpaceNum: Int,
    val longitude: Double,
    val parkAddr: String,
    val parkId: String,
    val parkName: String,
    val supportBag: Int,
    val supportCharge: Int,
    val supportDiffTimeBag: Any,
    val supportDiffTimeBook: Any,
    val totalParkSpaceNum: Int
):Serializable{
}
