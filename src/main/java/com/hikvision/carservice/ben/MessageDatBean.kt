/*
 * Holds one page of MessageListBean results with page number, size and totals.
 */
package com.hikvision.carservice.ben

data class MessageDatBean(
    val pageNo: Int,
    val pageSize: Int,
    val results: List<MessageListBean>,
    val totalPage: Int,
    val totalRecord: Int
)
