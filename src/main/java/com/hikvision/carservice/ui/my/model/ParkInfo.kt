/*
 * Pairs an integer park id with its name as a Serializable value.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

data class ParkInfo(
    val parkId: Int,
    val parkName: String
) : Serializable
