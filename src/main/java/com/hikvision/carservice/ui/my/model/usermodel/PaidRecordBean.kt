/*
 * Holds a single field, the list of ResultPaidRecord results.
 */
package com.hikvision.carservice.ui.my.model.usermodel

data class PaidRecordBean(
    val results: List<ResultPaidRecord>
)
