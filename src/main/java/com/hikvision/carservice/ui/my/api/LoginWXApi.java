/*
 * Request to ugc/user/wxLogin that carries a single code string, set through setCode, which
 * returns this for chaining.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 微信登录
 */
public final class LoginWXApi implements IRequestApi {

    private String code;

    @Override
    public String getApi() {
        return "ugc/user/wxLogin";
    }

    public String getCode() {
        return code;
    }

    public LoginWXApi setCode(String code) {
        this.code = code;
        return this;
    }
}
