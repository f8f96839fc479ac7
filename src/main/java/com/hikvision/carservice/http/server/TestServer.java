/*
 * Subclass of ReleaseServer whose host override returns the same HttpConstants.BASE_URL.
 */
package com.hikvision.carservice.http.server;

import com.hikvision.carservice.constants.HttpConstants;

public class TestServer extends ReleaseServer {
    @Override
    public String getHost() {
        return HttpConstants.BASE_URL;
    }


}
