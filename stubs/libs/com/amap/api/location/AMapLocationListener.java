/* Stand-in for AMap's AMapLocationListener (com.amap.api:navi-3dmap, replaced as a whole: native ARM engines). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
