/*
 * Names one plate by plateId for driver/v2/api/defaultPlate, and the setter returns this so it can
 * be chained into the request call.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class DefaultCarApi implements IRequestApi {

    private String plateId;

    public String getPlateId() {
        return plateId;
    }

    public DefaultCarApi setPlateId(String plateId) {
        this.plateId = plateId;
        return this;
    }

    @Override
    public String getApi() {
        return "driver/v2/api/defaultPlate";
    }
}
