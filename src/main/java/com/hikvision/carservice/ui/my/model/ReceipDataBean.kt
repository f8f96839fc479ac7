/*
 * Holds one page of BillItemBean results with its page number, page size, total record count and
 * total page count.
 */
package com.hikvision.carservice.ui.my.model

data class ReceipDataBean(
    val pageNo: Int,
    val pageSize: Int,
    val totalRecord: Int,
    val totalPage: Int,
    val results: List<BillItemBean>
)
