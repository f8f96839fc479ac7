/*
 * Request to the startup advertising path that carries a client string and a position string. Both
 * setters return this, so a caller can build and configure the request in one chained expression.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetStatupAdvertisingApi implements IRequestApi {

    private String client;
    private String position;

    @Override
    public String getApi() {
        return "asc/advertising/startUp";
    }

    public String getClient() {
        return client;
    }

    public GetStatupAdvertisingApi setClient(String client) {
        this.client = client;
        return this;
    }

    public String getPosition() {
        return position;
    }

    public GetStatupAdvertisingApi setPosition(String position) {
        this.position = position;
        return this;
    }
}
