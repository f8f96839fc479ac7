/*
 * Holds an integer type and its string content, and both fields can be reassigned.
 */
package com.hikvision.carservice.ui.my.model.usermodel

data class CarTextsBean(
        var type: Int,
        var content: String
)
