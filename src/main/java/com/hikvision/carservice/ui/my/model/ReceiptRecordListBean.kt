/*
 * Immutable record of one invoice request, Serializable so the whole object can go through Java
 * serialization.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * State and type codes stay raw Ints, and requestTime is an unparsed String.
 */
data class ReceiptRecordListBean(
    val groupId: Int,
    val invoiceAmount: Int,
    val invoiceContent: String,
    val invoiceContentType: Int,
    val invoiceId: Int,
    val invoiceState: Int,
    val invoiceTitle: String,
    val invoiceTitleType: Int,
    val invoiceTitleTypeText: String,
    val requestTime: String
):Serializable
