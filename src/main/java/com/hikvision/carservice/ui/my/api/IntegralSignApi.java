/*
 * Parameterless request whose only content is the ugc/attendance/add path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 签到
 */
public final class IntegralSignApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ugc/attendance/add";
    }

}
