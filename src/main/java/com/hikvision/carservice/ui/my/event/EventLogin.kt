/*
 * Data class holding one mutable phone string, with generated equality and copy.
 */
package com.hikvision.carservice.ui.my.event

data class EventLogin(var phone:String) {
}
