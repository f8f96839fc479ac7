/*
 * Immutable title with Int type and required fields; unlike the other models here, it is not
 * Serializable.
 */
package com.hikvision.carservice.ui.my.model

data class Template(
    val required: Int,
    val title: String,
    val type: Int
)
