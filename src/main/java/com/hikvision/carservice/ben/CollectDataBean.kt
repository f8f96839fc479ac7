/*
 * Holds one page of PartListBean results with its paging counters.
 */
package com.hikvision.carservice.ben

data class CollectDataBean(
    val pageNo: Int,
    val pageSize: Int,
    val results: MutableList<PartListBean>,
    val totalPage: Int,
    val totalRecord: Int
)
