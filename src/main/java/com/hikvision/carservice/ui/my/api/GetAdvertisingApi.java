/*
 * Asks asc/advertising/list for advertisements, filtered by a client string and a position string.
 * Neither is checked, and either stays null when its setter is not called.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetAdvertisingApi implements IRequestApi {
    private String client;
    private String position;

    public String getClient() {
        return client;
    }

    public GetAdvertisingApi setClient(String client) {
        this.client = client;
        return this;
    }

    public String getPosition() {
        return position;
    }

    public GetAdvertisingApi setPosition(String position) {
        this.position = position;
        return this;
    }

    @Override
    public String getApi() {
        return "asc/advertising/list";
    }
}
