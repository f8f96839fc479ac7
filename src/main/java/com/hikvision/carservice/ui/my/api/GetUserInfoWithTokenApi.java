/*
 * Parameterless request to the ugc/user/get path; it carries no fields, only the path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取用户基本信息中的信息总积分
 */
public final class GetUserInfoWithTokenApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ugc/user/get";
    }

}
