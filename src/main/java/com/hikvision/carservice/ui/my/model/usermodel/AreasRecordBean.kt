/*
 * Pairs a list of ResultAreas results with one integer selective value.
 */
package com.hikvision.carservice.ui.my.model.usermodel

data class AreasRecordBean(
        val results: List<ResultAreas>,
        val selective: Int
)
