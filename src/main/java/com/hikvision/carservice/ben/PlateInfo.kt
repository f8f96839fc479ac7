/*
 * Holds one vehicle plate's raw and formatted number with color code and label.
 */
package com.hikvision.carservice.ben

import java.io.Serializable

data class PlateInfo(
    val formatPlateNo: String,
    val plateColor: Int,
    val plateColorText: Any,
    val plateNo: String
):Serializable
