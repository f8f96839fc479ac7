/*
 * Request that carries one phone string to the ugc/user/passwd/verCode path; setPhone returns
 * this, so it chains onto construction.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetUserMsgApi implements IRequestApi {


    private String phone;

    @Override
    public String getApi() {
        return "ugc/user/passwd/verCode";
    }

    public String getPhone() {
        return phone;
    }

    public GetUserMsgApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
