/*
 * Request descriptor with no parameters whose only content is the account endpoint path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class RemoveAccountApi implements IRequestApi {
    @Override
    public String getApi() {
        return "driver/v2/api/account";
    }
}
