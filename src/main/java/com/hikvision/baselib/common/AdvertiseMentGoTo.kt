/*
 * Mutable pair of a target url and an integer tag, defaulting to 0.
 */
package com.hikvision.baselib.common

data class AdvertiseMentGoTo (
    var url:String,
    var tag:Int = 0
    )
