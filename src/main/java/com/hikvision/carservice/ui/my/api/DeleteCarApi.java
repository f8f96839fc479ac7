/*
 * Targets driver/v2/api/plates with a single plate identifier.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class DeleteCarApi implements IRequestApi {

    /**
     * Set through setId, but stored and sent under the field name plateId.
     */
    private String plateId;

    public String getId() {
        return plateId;
    }

    public DeleteCarApi setId(String id) {
        this.plateId = id;
        return this;
    }

    @Override
    public String getApi() {
        return "driver/v2/api/plates";
    }
}
