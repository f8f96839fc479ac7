/*
 * Request descriptor carrying a phone number and a verification code to the phone endpoint.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class UserCheckPhoneApi implements IRequestApi {

    private String phone;
    private String verifyCode;

    /**
     * The accessors are named new phone and ver code while the fields are phone and verifyCode;
     * each accessor pair reads and writes its one field.
     */
    public String getNewPhone() {
        return phone;
    }

    public UserCheckPhoneApi setNewPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getVerCode() {
        return verifyCode;
    }

    public UserCheckPhoneApi setVerCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }

    @Override
    public String getApi() {
        return "driver/v2/api/phone";
    }
}
