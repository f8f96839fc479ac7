package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * Implements Serializable so it can be passed whole between screens; every property type must also
 * be Serializable for that to work.
 */
data class ReceiptDetailBean(

    //完成时间
    val completeTime: String,
    //申请开票金额
    val invoiceAmount: Int,
    //发票内容
    val invoiceContent: String,
    //发票id
    val invoiceId: String,
    //发票状态
    val invoiceState: String,
    //发票抬头
    val invoiceTitle: String,
    //发票类型
    val invoiceTitleType: Int,
    //发票类型描述
    val invoiceTitleTypeText: String,
    //申请时间
    val requestTime: String,
    //重新发开发票地址
    val resendUrl: String,
    //企业税号
    val taxpayerId: String
):Serializable{
}
