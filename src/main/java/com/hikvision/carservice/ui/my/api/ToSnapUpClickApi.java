/*
 * Request descriptor that reports a click on one grab activity, identified by id; setId returns
 * this for chaining.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class ToSnapUpClickApi implements IRequestApi {
    private String id;

    public String getId() {
        return id;
    }

    public ToSnapUpClickApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "asc/grab/activityClick";
    }
}
