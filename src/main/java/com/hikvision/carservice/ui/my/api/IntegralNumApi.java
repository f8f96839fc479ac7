/*
 * Parameterless request to ugc/attendance/show; the class holds nothing but that path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 当日签到获取积分余额
 */
public final class IntegralNumApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ugc/attendance/show";
    }

}
