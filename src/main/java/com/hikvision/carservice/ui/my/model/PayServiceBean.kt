/*
 * Describes the pay-service state of one plate; plateColor is the only var, is nullable and
 * defaults to 0, so it can change after construction.
 */
package com.hikvision.carservice.ui.my.model

data class PayServiceBean(
    val closeExplain: String,
    val openExplain: String,
    var plateColor: Int? = 0,
    val plateNo: String,
    val status: Int,
    val supportClose: Int,
    val supportOpen: Int
)
