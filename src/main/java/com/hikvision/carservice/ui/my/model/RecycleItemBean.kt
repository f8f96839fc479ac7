/*
 * Mutable item pairing resId with description; type defaults to 0 and isMessage to false.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

data class RecycleItemBean (
    var resId: Int,
    var description: String,
    var type: Int =0,
    var isMessage: Boolean = false
): Serializable
