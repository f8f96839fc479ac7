/*
 * Holds one selectable coupon; being Serializable it can be passed whole, and the body fields stay
 * out of the generated equals, hashCode and copy.
 */
package com.hikvision.carservice.ben

import java.io.Serializable

data class ChooseCouponBean(
    val couponCode: String,
    val couponType: Int,
    val couponValue: Int,
    val couponValueText: String,
    val isPlateSpecified: Int,
    val isSuperposition: Int,
    val remark: String,
    val typeName: String,
    val validDate: String
) : Serializable {

    var isSelect: Boolean = false
    var orderId: String = ""
    var parkId: String = ""

}
