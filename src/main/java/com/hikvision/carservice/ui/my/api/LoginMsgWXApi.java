/*
 * Request to ugc/user/bind/ckCode that carries four strings: openid, source, phone and verCode.
 * Each is set through a setter that returns this for chaining.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * verCode	短信验证码
 */
public final class LoginMsgWXApi implements IRequestApi {

    /**
     * Set with setOpenid. Like the other three fields, it stays null if its setter is never
     * called.
     */
    private String openid;
    private String source;
    private String phone;
    private String verCode;


    public String getOpenid() {
        return openid;
    }

    public LoginMsgWXApi setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public String getSource() {
        return source;
    }

    public LoginMsgWXApi setSource(String source) {
        this.source = source;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public LoginMsgWXApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getVerCode() {
        return verCode;
    }

    public LoginMsgWXApi setVerCode(String verCode) {
        this.verCode = verCode;
        return this;
    }

    @Override
    public String getApi() {
        return "ugc/user/bind/ckCode";
    }

}
