/*
 * Holds the fields of a vehicle certificate as thirteen non-null strings, with no parsing or
 * checks of dates or numbers.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover all fields; Serializable allows Java
 * serialization of the whole record.
 */
data class CarCertiBean(val address:String,
                        val engine_no:String,
                        val issue_date:String,
                        val issued_by:String,
                        val model:String,
                        val owner:String,
                        val plate_no:String,
                        val register_date:String,
                        val side:String,
                        val type:String,
                        val use_character:String,
                        val vehicle_type:String,
                        val vin:String) :Serializable
