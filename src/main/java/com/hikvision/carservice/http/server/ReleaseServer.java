/*
 * Supplies the IRequestServer whose host is HttpConstants.BASE_URL and whose path is empty, so
 * request paths append directly.
 */
package com.hikvision.carservice.http.server;

import com.hikvision.carservice.constants.HttpConstants;
import com.hjq.http.config.IRequestServer;

public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        return HttpConstants.BASE_URL;
    }

    @Override
    public String getPath() {
        return "";
    }
}
