/*
 * Parameterless request whose single member returns the publicity/v2/api/messages/read path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 消息已读接口
 */
public final class MessageReadClickApi implements IRequestApi {

    @Override
    public String getApi() {
        return "publicity/v2/api/messages/read";
    }

}
