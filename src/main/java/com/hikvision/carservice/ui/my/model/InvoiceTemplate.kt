package com.hikvision.carservice.ui.my.model

/***
 * @param invoiceContent 发票内容描述
 * @param subjectName 项目名称
 * @param taxRate  税率
 */
data class InvoiceTemplate(
    val invoiceContent : String,
    val subjectName : String,
    val taxRate : String,
    val templates : List<Template>
)
