/*
 * Fieldless request whose only content is the driver/v2/api/feedback path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class FeedbackApi implements IRequestApi {
    @Override
    public String getApi() {
        return "driver/v2/api/feedback";
    }

}
