/*
 * Request descriptor for changing a password, carrying a verification code, a phone number and the
 * new password; every setter returns this, so the three values can be set in any order in one
 * chain, and any value left unset stays null.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class UserSetPswApi implements IRequestApi {

    private String verCode;
    private String phone;
    private String password;

    public String getVerCode() {
        return verCode;
    }

    public UserSetPswApi setVerCode(String verCode) {
        this.verCode = verCode;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public UserSetPswApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public UserSetPswApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "ugc/user/passwd";
    }
}
