/*
 * Immutable Serializable record of one coupon; only suitableParks is nullable, so every other
 * String must be present when it is built.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * couponState, couponType and isComingDue are raw Int codes with no mapping here.
 */
data class ResultCoupon(
    val buyid: String,  //购买标识
    val clientType: String,     //客户类型
    val couponCode: String,     //券码
    val couponId: String, //优惠券编号
    val couponState: Int, //优惠券状态
    val couponType: Int,
    val couponValueText: String, //优惠券面值文字表述
    val driverDealerId: String,
    val isComingDue: Int,
    val openid: String,
    val plateNo: String,
    val specifiedPlate: String,
    val suitableParks: String?,
    val typeName: String, //优惠券种类名称
    val validDate: String, //	有效期
    val wechatName: String,
    val wechatPicUrl: String,
    val suitableScopes: String
) : Serializable
