/* Stand-in for AMap's location client (com.amap.api:navi-3dmap, which bundles the location SDK and is replaced
   as a whole: its engines are native ARM code; under Robolectric the served client starts but never reports).
   startLocation() reports this machine's location once, on the main thread: the system property amap.location
   = "lat,lng", or 30.2741,120.1551 (Hangzhou) when unset. The place does not move here, so there is one fix
   per start whatever the option's interval. Without a location permission it reports
   ERROR_CODE_FAILURE_LOCATION_PERMISSION, and a malformed property ERROR_CODE_INVALID_PARAMETER. */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable report = () -> {
        if (listener != null) listener.onLocationChanged(locate());
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) { }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED
                && context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
            location.errorInfo = "location permission not granted";
            return location;
        }
        String value = System.getProperty("amap.location", "30.2741,120.1551");
        try {
            String[] latLng = value.split(",");
            location.setLatitude(Double.parseDouble(latLng[0].trim()));
            location.setLongitude(Double.parseDouble(latLng[1].trim()));
            location.setTime(System.currentTimeMillis());
            location.errorInfo = "success";
        } catch (RuntimeException e) {
            location.errorCode = AMapLocation.ERROR_CODE_INVALID_PARAMETER;
            location.errorInfo = "amap.location is not \"lat,lng\": " + value;
        }
        return location;
    }
}
