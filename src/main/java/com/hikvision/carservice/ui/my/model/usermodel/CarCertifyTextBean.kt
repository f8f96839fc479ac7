/*
 * Describes one text entry where only content is var and can be reassigned.
 */
package com.hikvision.carservice.ui.my.model.usermodel

data class CarCertifyTextBean(
        var content: String,
        val required: Int,
        val title: String,
        val type: Int
)
