/*
 * Implements MessageView with empty callbacks for the message list and a single message's detail.
 * A subclass overrides just the ones it shows.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ben.MessageDatBean
import com.hikvision.carservice.ben.MessageListBean
import com.hikvision.carservice.view.MessageView

open class MessageViewAdapter : BaseViewAdapter(), MessageView {
    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    override fun getMessageListSucc(includeNull: MessageDatBean) {
    }

    /**
     * The detail may be null, while the list result is non-null.
     */
    override fun getMessageDetailSucc(includeNull: MessageListBean?) {
    }

    override fun httpError(displayMessage: String?) {
    }
}
