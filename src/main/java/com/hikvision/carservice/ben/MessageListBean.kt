package com.hikvision.carservice.ben

/**
 * One message of the message centre or of a push: msgType picks the screen it opens and bizData
 * carries that screen's ids. readFlag 0 is unread.
 */
data class MessageListBean(
    val msgId: Int,
    val msgType: Int,
    val msgTitle: String,
    val msgContent: String,
    val msgTime: String,
    val url: String?,
    val readFlag: Int,
    val bizData: BizDataBean
) {
    /** 是否显示日期; set on the client, not sent by the server. */
    var showDate: Boolean = false
}
