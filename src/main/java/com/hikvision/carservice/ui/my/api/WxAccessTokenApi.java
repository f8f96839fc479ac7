/*
 * Request descriptor with no fields that supplies only its getApi value; unlike its sibling
 * classes it is not final, so it can be subclassed.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public class WxAccessTokenApi implements IRequestApi {

    @Override
    public String getApi() {
        return "";
    }
}
