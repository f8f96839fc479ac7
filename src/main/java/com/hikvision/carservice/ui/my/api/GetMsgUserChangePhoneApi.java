/*
 * Requests a code at ugc/user/receive for changing the account's phone number, carrying both the
 * old and the new number. Both setters return this, so they chain in either order.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetMsgUserChangePhoneApi implements IRequestApi {
    private String oldPhone;
    private String newPhone;

    public String getOldPhone() {
        return oldPhone;
    }

    public GetMsgUserChangePhoneApi setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
        return this;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public GetMsgUserChangePhoneApi setNewPhone(String newPhone) {
        this.newPhone = newPhone;
        return this;
    }

    @Override
    public String getApi() {
        return "ugc/user/receive";
    }
}
