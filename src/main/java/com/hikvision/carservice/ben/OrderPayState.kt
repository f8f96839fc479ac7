/*
 * Pairs an integer order state with payment-success text, outside BaseBen.
 */
package com.hikvision.carservice.ben

data class OrderPayState(val orderState:Int,val paySuccessText:String)
