/*
 * Request to the api/1.0/exportApp path with an int platform and a string appID, both set through
 * chaining setters.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetVersionApi implements IRequestApi {
    private int platform;
    private String appID;
    /**
     * Explicit no-argument constructor; the fields stay at 0 and null until the setters run.
     */
    public GetVersionApi() {
    }
    @Override
    public String getApi() {
        return "api/1.0/exportApp";
    }
    public int getPlatform() {
        return platform;
    }
    public GetVersionApi setPlatform(int platform) {
        this.platform = platform;
        return this;
    }
    public String getAppID() {
        return appID;
    }
    public GetVersionApi setAppID(String appID) {
        this.appID = appID;
        return this;
    }

}
