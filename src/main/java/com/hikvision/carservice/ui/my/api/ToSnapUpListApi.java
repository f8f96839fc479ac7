/*
 * Request descriptor listing grab activities for a city from a start date; both values are plain
 * strings, so the caller decides the date format, and each setter returns this for chaining.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class ToSnapUpListApi implements IRequestApi {
    private String city;
    private String startDate;

    public String getCity() {
        return city;
    }

    public ToSnapUpListApi setCity(String id) {
        this.city = id;
        return this;
    }

    public String getStartDate() {
        return startDate;
    }

    public ToSnapUpListApi setStartDate(String id) {
        this.startDate = id;
        return this;
    }

    @Override
    public String getApi() {
        return "asc/grab/activityList";
    }
}
