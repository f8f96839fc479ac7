/*
 * Parameterless request; it supplies only the auth/v2/api/driver/logout path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 退出登录
 */
public final class LogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "auth/v2/api/driver/logout";
    }

}
