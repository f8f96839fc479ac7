/*
 * Fieldless request for the ugc/car/list path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetCarListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ugc/car/list";
    }
}
