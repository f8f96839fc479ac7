/*
 * Password login request that sends a phone number and a passwd string to
 * auth/v2/api/driver/login. Both setters return this, so the fields can be filled in either order
 * within one chain.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 密码登录
 */
public final class LoginPswApi implements IRequestApi {

    private String phone;
    private String passwd;


    public String getPasswd() {
        return passwd;
    }

    public LoginPswApi setPasswd(String passwd) {
        this.passwd = passwd;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public LoginPswApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }


    @Override
    public String getApi() {
        return "auth/v2/api/driver/login";
    }

}
