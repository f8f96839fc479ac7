/*
 * Login request that pairs a phone number with a verification code and sends both to
 * auth/v2/api/driver/loginByVerifyCode. The setters return this, so both fields can be filled in
 * one chain.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * verCode	短信验证码
 */
public final class LoginMsgApi implements IRequestApi {

    private String phone;
    private String verCode;


    public String getPhone() {
        return phone;
    }

    public LoginMsgApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getVerCode() {
        return verCode;
    }

    public LoginMsgApi setVerCode(String verCode) {
        this.verCode = verCode;
        return this;
    }

    @Override
    public String getApi() {
        return "auth/v2/api/driver/loginByVerifyCode";
    }

}
