/*
 * Holds a plate number, its formatted form and a color code; Serializable so instances can go
 * through Java serialization.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

data class PlateInfo(
    val formatPlateNo: String,
    val plateColor: Int,
    val plateNo: String
): Serializable
