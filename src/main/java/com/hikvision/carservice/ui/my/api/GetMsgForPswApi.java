/*
 * Requests a verification code for the given phone from ugc/user/find/verCode, and phone is the
 * only field it sends.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetMsgForPswApi implements IRequestApi {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public GetMsgForPswApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "ugc/user/find/verCode";
    }

}
