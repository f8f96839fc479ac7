/*
 * Holds WeChat login fields as a Serializable record.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * Every field defaults to an empty string, and only openid can be reassigned.
 */
data class LoginWxBean(
    val unionid :String = "",
    var openid :String = "",
    val source :String = "",
    val token :String = "",
    val nickName :String = "",
    val access_token :String = "",
    val headImg :String = ""
): Serializable
