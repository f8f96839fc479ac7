/*
 * Holds one bill record with its park, plate, payment and invoice fields, and implements
 * Serializable so it can go through Java serialization.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * bChecked is the only mutable field and starts false; as a constructor property it counts in
 * equals and hashCode.
 */
data class BillItemBean(
    val bargainMonth: String,
    val billNo: String,
    val dealerId: Int,
    val discountMoneyText: Any,
    val formatPlateNo: String?,
    val formatPlateNos: String,
    val groupId: Int,
    val invoiceAmount: Int,
    val parkId: Int,
    val parkName: String,
    val payTime: String,
    val plateColor: String,
    var bChecked:Boolean = false
):Serializable
