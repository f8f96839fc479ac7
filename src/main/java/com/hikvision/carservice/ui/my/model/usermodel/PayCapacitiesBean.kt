/*
 * Serializable data class holding a park ID, a payment ID and an integer payment type.
 */
package com.hikvision.carservice.ui.my.model.usermodel

import java.io.Serializable

data class PayCapacitiesBean(
    val parkId: Int,
    val payId: String,
    val payType: Int
) : Serializable
