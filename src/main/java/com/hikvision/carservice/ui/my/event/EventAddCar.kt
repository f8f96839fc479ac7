/*
 * Data class holding one mutable plate string, with generated equality and copy.
 */
package com.hikvision.carservice.ui.my.event

data class EventAddCar(var plate:String) {

}
