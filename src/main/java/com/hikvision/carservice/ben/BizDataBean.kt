/*
 * Data class of integer ids plus a String uniqueId, where only appealId accepts null.
 */
package com.hikvision.carservice.ben

data class BizDataBean(
        val parkId: Int
        , val uniqueId: String,//唯一标识
        val recordId: Int,
        val certId: Int,
        val appealId: Int?
)
