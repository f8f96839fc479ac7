/* Stand-in for AMap's AMapLocation (com.amap.api:navi-3dmap, which bundles the location SDK and is replaced as
   a whole: native ARM engines): a fix with an error code (0 on success). Address and city would come from
   AMap's servers, which are not reached here, so they stay empty. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    int errorCode;
    String errorInfo = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return "";
    }

    public String getCity() {
        return "";
    }
}
