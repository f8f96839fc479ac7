/*
 * Request to message/v2/api/readMessage that carries one int message id.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 标记消息已读接口
 */
public final class MessageAllReadClickApi implements IRequestApi {

    private int msgId;

    @Override
    public String getApi() {
        return "message/v2/api/readMessage";
    }

    /**
     * getId and setId read and write the msgId field, which is 0 until it is set.
     */
    public int getId() {
        return msgId;
    }

    public MessageAllReadClickApi setId(int msgId) {
        this.msgId = msgId;
        return this;
    }
}
