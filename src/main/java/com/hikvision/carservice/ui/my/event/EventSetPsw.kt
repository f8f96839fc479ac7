/*
 * Data class holding one mutable name string, with generated equality and copy.
 */
package com.hikvision.carservice.ui.my.event

data class EventSetPsw(var name:String) {

}
