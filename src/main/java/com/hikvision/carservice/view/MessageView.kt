/*
 * Delivers a non-null message list payload and a message detail that may be null.
 */
package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ben.MessageDatBean
import com.hikvision.carservice.ben.MessageListBean

interface MessageView : BaseView {
    fun getMessageListSucc(includeNull: MessageDatBean)
    fun getMessageDetailSucc(includeNull: MessageListBean?)
}
