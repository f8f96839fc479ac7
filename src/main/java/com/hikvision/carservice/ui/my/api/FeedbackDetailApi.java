/*
 * Fetches an appeal record for feedback from charge/v2/api/parkOrderAppeals/msp/forFeedBack.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class FeedbackDetailApi implements IRequestApi {
    /**
     * Reached through getId and setId, while the request carries it under the name appealId.
     */
    private String appealId;

    public String getId() {
        return appealId;
    }

    public FeedbackDetailApi setId(String id) {
        this.appealId = id;
        return this;
    }

    @Override
    public String getApi() {
        return "charge/v2/api/parkOrderAppeals/msp/forFeedBack";
    }
}
