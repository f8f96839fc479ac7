/*
 * Carries a uniqueId and a parkId to charge/v2/api/parkOrderAppeals/msp, and both chained setters
 * return this.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class AppealApi implements IRequestApi {
    private String uniqueId;
    private String parkId;

    public String getParkId() {
        return parkId;
    }

    public AppealApi setParkId(String parkId) {
        this.parkId = parkId;
        return this;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public AppealApi setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    @Override
    public String getApi() {
        // Same path as AppealSubmitApi, which carries the full appeal form.
        return "charge/v2/api/parkOrderAppeals/msp";
    }
}
