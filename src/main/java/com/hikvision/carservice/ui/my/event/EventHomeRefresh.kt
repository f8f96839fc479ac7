/*
 * Data class holding one mutable id string, with generated equality and copy.
 */
package com.hikvision.carservice.ui.my.event

data class EventHomeRefresh(var id:String) {

}
