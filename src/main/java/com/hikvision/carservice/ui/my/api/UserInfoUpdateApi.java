/*
 * Request descriptor that sends a new nickname to the nickname endpoint; setNickName returns this
 * so it can be chained straight into the request.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class UserInfoUpdateApi implements IRequestApi {

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public UserInfoUpdateApi setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    @Override
    public String getApi() {
        return "driver/v2/api/nickName";
    }
}
