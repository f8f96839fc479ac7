/*
 * Parameterless request to message/v2/api/unreadMessageCount; it holds only the path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取消息数量接口
 */
public final class MessageNumClickApi implements IRequestApi {

    @Override
    public String getApi() {
        return "message/v2/api/unreadMessageCount";
    }

}
