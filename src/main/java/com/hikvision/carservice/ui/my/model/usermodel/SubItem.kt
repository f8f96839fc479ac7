/*
 * Data row with a label, picture fields, a required flag, a sample URL and a type.
 */
package com.hikvision.carservice.ui.my.model.usermodel

data class SubItem(
    val label: String,
    var picUrl: String?,
    val picture: String,
    val required: Int,//是否必传
    val sampleUrl: String,//示例地址
    val type: Int
)
