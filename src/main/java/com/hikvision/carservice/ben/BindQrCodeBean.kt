/*
 * Plain data class with three non-null Strings and an Int type, without BaseBen.
 */
package com.hikvision.carservice.ben

data class BindQrCodeBean(
    val allMsg: String,
    val mark: String,
    val type: Int,
    val typeMsg: String
)
