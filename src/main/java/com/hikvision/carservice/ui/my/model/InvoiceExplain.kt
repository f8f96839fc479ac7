package com.hikvision.carservice.ui.my.model

/**
 * 开票说明
 */
data class InvoiceExplain(val explain:String)
