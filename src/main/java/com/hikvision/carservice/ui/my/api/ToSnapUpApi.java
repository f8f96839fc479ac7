/*
 * Request descriptor for one city's grab activity view; setCity stores the value and returns this
 * so calls chain.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class ToSnapUpApi implements IRequestApi {
    private String city;
    public String getCity() {
        return city;
    }
    public ToSnapUpApi setCity(String id) {
        this.city = id;
        return this;
    }
    @Override
    public String getApi() {
        return "asc/grab/activityView";
    }
}
