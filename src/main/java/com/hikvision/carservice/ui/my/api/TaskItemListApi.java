/*
 * Request descriptor for the point rule list of one activity; activityId is a primitive int, so it
 * is 0 when never set.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class TaskItemListApi implements IRequestApi {
    private int activityId;
    public int getActivityId() {
        return activityId;
    }
    public TaskItemListApi setActivityId(int id) {
        this.activityId = id;
        return this;
    }
    @Override
    public String getApi() {
        return "ugc/pointRule/list";
    }
}
