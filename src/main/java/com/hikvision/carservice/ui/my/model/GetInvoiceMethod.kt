package com.hikvision.carservice.ui.my.model

/***
 * @param invoiceUrl 电子发票下载链接
 * @param type 发票寄送方式(1电子 ，2纸质)
 */
data class GetInvoiceMethod(
    val invoiceUrl : String,
    val type : Int
)
