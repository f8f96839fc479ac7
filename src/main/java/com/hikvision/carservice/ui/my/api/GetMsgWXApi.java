/*
 * Requests a binding verification code at ugc/user/bind/verCode for a phone number, together with
 * an openid and a source string. All three are plain strings set by chained setters and stay null
 * when not set.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetMsgWXApi implements IRequestApi {

    private String source;
    private String openid;
    private String phone;

    public String getSource() {
        return source;
    }

    public GetMsgWXApi setSource(String source) {
        this.source = source;
        return this;
    }

    public String getOpenid() {
        return openid;
    }

    public GetMsgWXApi setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public GetMsgWXApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "ugc/user/bind/verCode";
    }

}
