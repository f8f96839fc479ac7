/*
 * Holds one page of ResultOrder results with pageNo and totalPage, and types footerText as Any; it
 * implements Serializable.
 */
package com.hikvision.carservice.ui.my.model.usermodel

import java.io.Serializable

data class OrderBean(
    val footerText: Any,
    val pageNo: Int,
    val results: ArrayList<ResultOrder>,
    val totalPage: Int
) : Serializable
