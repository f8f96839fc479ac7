/*
 * Holds QR code content text with an integer type and version string.
 */
package com.hikvision.carservice.ben

data class QrcodeContentBean (
    val content:String,
    val type:Int,
    val version:String
        )
