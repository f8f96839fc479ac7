/*
 * Request to driver/v2/api/resetPassword that carries phone, password and verCode strings. All
 * three setters return this, so a caller can fill them in any order within one chained expression.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改密码
 */
public final class ModifyPswApi implements IRequestApi {

    private String phone;
    /**
     * Stored as given; nothing here checks its length or format before the request is built.
     */
    private String password;
    private String verCode;

    @Override
    public String getApi() {
        return "driver/v2/api/resetPassword";
    }

    public String getPhone() {
        return phone;
    }

    public ModifyPswApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getVerCode() {
        return verCode;
    }

    public ModifyPswApi setVerCode(String verCode) {
        this.verCode = verCode;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ModifyPswApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
