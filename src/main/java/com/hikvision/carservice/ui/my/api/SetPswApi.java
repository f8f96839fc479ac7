/*
 * Request descriptor carrying a phone number and a password to the registration password endpoint;
 * both setters return this for chaining, and any value never set stays null.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class SetPswApi implements IRequestApi {

    private String phone;
    private String password;

    public String getPhone() {
        return phone;
    }

    public SetPswApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public SetPswApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "ugc/user/reg/passwd";
    }
}
