/*
 * Holds seven string fields of a coupon request as one Serializable value object.
 */
package com.hikvision.carservice.req

import java.io.Serializable

data class RabCouposReq(var id:String,var start:String, var end:String,var name:String, var fee:String, var count:String, var couponSource:String):
    Serializable {

}
