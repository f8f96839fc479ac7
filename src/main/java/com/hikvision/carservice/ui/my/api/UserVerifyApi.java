/*
 * Request descriptor submitting a phone number with the verification code sent to it; getVerCode
 * and setVerCode read and write the verifyCode field, and both setters return this for chaining.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class UserVerifyApi implements IRequestApi {

    private String phone;
    private String verifyCode;

    public String getPhone() {
        return phone;
    }

    public UserVerifyApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getVerCode() {
        return verifyCode;
    }

    public UserVerifyApi setVerCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }

    @Override
    public String getApi() {
        return "driver/v2/api/submitVerifyCode";
    }
}
