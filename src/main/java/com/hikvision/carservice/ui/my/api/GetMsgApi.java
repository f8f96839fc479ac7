/*
 * Asks driver/v2/api/sendVerifyCode to send a verification code to a phone number, together with a
 * random int, a sign string and an int type. The int fields default to 0, so a caller that skips
 * setRandom or setType sends 0. Every setter returns this.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetMsgApi implements IRequestApi {

    private String phone;
    private int random;
    private String sign;
    private int type;

    public String getPhone() {
        return phone;
    }

    public GetMsgApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public int getRandom() {
        return random;
    }

    public GetMsgApi setRandom(int random) {
        this.random = random;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public GetMsgApi setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public int getType() {
        return type;
    }

    public GetMsgApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "driver/v2/api/sendVerifyCode";
    }
}
