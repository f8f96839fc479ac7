/*
 * Sends a numeric id to asc/grab/counts; as an int, the id is 0 until setId is called.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class CouponsApi implements IRequestApi {
    private int id;

    public int getId() {
        return id;
    }

    public CouponsApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "asc/grab/counts";
    }
}
