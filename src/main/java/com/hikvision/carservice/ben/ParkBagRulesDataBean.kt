/*
 * Holds one page of ParkBagRulesBean results together with paging counts.
 */
package com.hikvision.carservice.ben

data class ParkBagRulesDataBean(
    val pageNo: Int,
    val pageSize: Int,
    val results: List<ParkBagRulesBean>,
    val totalPage: Int,
    val totalRecord: Int
)
