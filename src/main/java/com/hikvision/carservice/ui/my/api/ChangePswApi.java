/*
 * Has no fields, so it only supplies the driver/v2/api/password path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class ChangePswApi implements IRequestApi {
    @Override
    public String getApi() {
        return "driver/v2/api/password";
    }

}
