/*
 * Holds two integers, type and picUrl, and both can be reassigned after construction.
 */
package com.hikvision.carservice.ui.my.model.usermodel

data class CarPicsBean(
        var type: Int,
        var picUrl: Int
)
