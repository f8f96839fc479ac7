/*
 * Titled group of SubItem entries, tagged with an integer type.
 */
package com.hikvision.carservice.ui.my.model.usermodel

data class Pic(
    val subItems: List<SubItem>,
    val title: String,
    val type: Int
)
