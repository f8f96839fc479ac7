/*
 * Mutable name and value string pair, both defaulting to empty when omitted.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

data class CommonItemBean(
    var name:String = "",
    var value:String = ""
):Serializable
