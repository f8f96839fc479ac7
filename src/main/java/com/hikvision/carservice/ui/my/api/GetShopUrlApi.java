/*
 * Parameterless request whose only content is the path returned by getApi.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetShopUrlApi implements IRequestApi {

    @Override
    public String getApi() {
        return "asc/fake/url";
    }

}
