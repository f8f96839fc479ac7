/*
 * Holds one parking lot's detail record as an immutable value: name, address, coordinates, hours,
 * charging rule, space counts, photo URLs, share link and Int flags for booking and bag support.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

/**
 * Being a data class, equality, hashCode, copy and toString cover every constructor property;
 * Any-typed fields accept any non-null value, so readers must check the type first.
 */
data class PartDetailBean(
    val bagBtnLabel: Any,
    val bagable: Int,
    val businessHours: String,
    val chargingRule: String,
    val description: String,
    val diffTimeBagable: Int,
    val diffTimeBookNumDesc: Any,
    val diffTimeBookable: Int,
    val isCollected: Int,
    val isOnline: Int,
    val isOnlydiffTimeBookNum: Any,
    val isRoadSide: Int,
    val isShort: Int,
    val latitude: Double,
    val leftDiffTimeBagNum: Any,
    val leftDiffTimeBookNum: Any,
    val leftParkSpaceNum: Int,
    val leftParkSpaceNumText: String,
    val longitude: Double,
    val parkAddr: String,
    val parkId: Int,
    val parkName: String,
    val picUrls: List<String>,
    val shareUrl: String,
    val supportBag: Int,
    val supportCharge: Int,
    val supportDiffTimeBag: Int,
    val supportDiffTimeBook: Int,
    val tip: Any,
    val totalChargeSpaceNum: Int,
    val totalDiffTimeBagNum: Any,
    val totalDiffTimeBookNum: Any,
    val totalParkSpaceNum: Int
) : BaseBen()
