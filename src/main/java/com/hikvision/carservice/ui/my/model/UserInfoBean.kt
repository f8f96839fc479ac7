/*
 * Holds a user's profile, counters and flags. Every parameter has a default, so UserInfoBean()
 * builds an empty record.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * Only driverId, city, hasPassword, isFirstLogin, supportMerchant and pid are var and can change
 * after construction.
 */
data class UserInfoBean(
    var driverId: String = "0",
    var city: String = "",
    val count: Int = 0,
    val coupon: String = "",
    val id: String = "", val image: String = "",
    val monthlyCard: String = "",
    val nickName: String = "",
    val phone: String = "",
    val point: String = "",
    val wallet: Int = 0,
    var hasPassword: Boolean = false,
    var isFirstLogin: Int = 0,
    var supportMerchant: Int = 0,
    var pid: String = "njxs"
) : Serializable
