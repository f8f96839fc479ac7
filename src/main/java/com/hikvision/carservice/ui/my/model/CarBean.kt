/*
 * Holds one vehicle record with plate, registration and owner fields, and implements Serializable
 * so it can go through Java serialization.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * All properties are val, so a changed car needs copy(); updateTime, useCharacter and vehicleType
 * are typed Any, and reason has a default so callers may omit it.
 */
data class CarBean(
    val address: String,
    val createTime: String,
    val engine: String,
    val id: String,
    val imgUrl: String,
    val isCa: String,
    val isDel: String,
    val defaultCar: String?,
    val isDisable: String,
    val issueDate: String,
    val issuedBy: String,
    val model: String,
    val name: String,
    val plate: String,
    val plateColor: String,
    val registerDate: String,
    val updateTime: Any,
    val useCharacter: Any,
    val userId: String,
    val vehicleType: Any,
    val vin: String,
    val balanceDeductionState: Int,
    val reason: String? = ""
):Serializable
