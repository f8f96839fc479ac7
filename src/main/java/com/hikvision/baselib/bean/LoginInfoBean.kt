/*
 * Holds a driver's login details; being Serializable, it can be serialized as one object.
 */
package com.hikvision.baselib.bean

import java.io.Serializable

data class LoginInfoBean(
        val driverId: String,
        val phone: String,
        val isFirstLogin: Int,
        val nickName: String
) : Serializable
