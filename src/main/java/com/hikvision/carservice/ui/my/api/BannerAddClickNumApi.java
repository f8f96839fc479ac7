/*
 * Reports a banner click to asc/banner/addClickNum, naming the banner by id together with a city
 * string; both setters return this for chaining.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class BannerAddClickNumApi implements IRequestApi {
    private String id;
    private String city;

    public String getId() {
        return id;
    }

    public BannerAddClickNumApi setId(String id) {
        this.id = id;
        return this;
    }

    public String getCity() {
        return city;
    }

    public BannerAddClickNumApi setCity(String city) {
        this.city = city;
        return this;
    }

    @Override
    public String getApi() {
        return "asc/banner/addClickNum";
    }
}
