/*
 * Queries asc/grab/button for one activity, given as an int activityId that stays 0 unless
 * setActivityId is called first.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class CouponsStateApi implements IRequestApi {
    private int activityId;

    public int getActivityId() {
        return activityId;
    }

    public CouponsStateApi setActivityId(int activityId) {
        this.activityId = activityId;
        return this;
    }

    @Override
    public String getApi() {
        return "asc/grab/button";
    }
}
