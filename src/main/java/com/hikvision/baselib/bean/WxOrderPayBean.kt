/*
 * Order payment parameters, all strings; the package field is escaped because package is a Kotlin
 * keyword.
 */
package com.hikvision.baselib.bean

data class WxOrderPayBean (
    val appid: String,
    val nonceStr: String,
    val orderNo: String,
    val `package`: String,
    val partnerid: String,
    val paySign: String,
    val prepay_id: String,
    val prepayid: String,
    val signType: String,
    val timeStamp: String,
)
