/*
 * Holds one parking order's details as an immutable value, including plate, park and berth, start
 * and end times, amounts due, paid and owed, and coupon and appeal states.
 */
package com.hikvision.carservice.ui.my.model.usermodel

import java.io.Serializable

/**
 * Java serialization of an instance succeeds only if a non-null couponInfo and every value held in
 * the Any-typed fields are serializable too. Only berthNo, couponInfo and parkEndTime may be null.
 */
data class PartOrderDetailBean(
    val activeLeaveState: Int,
    val actualPaidTotal: Int,
    val arrearsIds: List<Int>,
    val arrearsMoney: Int,
    val arrearsState: Int,
    val berthNo: String?,
    val comment: String,
    val commentTitle: String,
    val couponInfo: CouponInfo?,
    val couponState: Int,
    val deductMoney: Int,
    val feeErrorText: Any,
    val formatPlateNo: String,
    val hasAppeal: Int,
    val hasPayRecord: Int,
    val isFinished: Int,
    val lingerTime: Any,
    val linkTxt: Any,
    val linkUrl: Any,
    val parkAddr: String,
    val parkEndTime: String?,
    val parkId: String,
    val parkName: String,
    val parkStartTime: String,
    val parkState: Int,
    val parkTime: Int,
    val parkTimeText: String,
    val parkType: Any,
    val plateColor: Int,
    val plateNo: String,
    val plateType: Any,
    val precharge: Int,
    val shouldPayLeft: Int,
    val shouldPayTotal: Int,
    val sourceType: Any,
    val staggerForbidPass: Any,
    val supportPayment: Int,
    val uniqueId: String
) : Serializable
