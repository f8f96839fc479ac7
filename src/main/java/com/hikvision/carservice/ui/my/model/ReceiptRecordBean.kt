package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 *description: 开票记录bean
 */
data class ReceiptRecordBean(
    val pageNo: Int,
    val pageSize: Int,
    val results: List<ReceiptRecordListBean>,
    val totalPage: Int,
    val totalRecord: Int
):Serializable{
}
