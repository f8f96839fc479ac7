/*
 * Serializable record of a park's id, name and address, nested inside ParkGroupBean.
 */
package com.hikvision.carservice.ben

import java.io.Serializable

data class ParkInfo(
    val parkAddr: String,
    val parkId: Int,
    val parkName: String
) : Serializable
