/* Stand-in for AMap's AMapLocationClientOption (com.amap.api:navi-3dmap, replaced as a whole: native ARM
   engines). The interval is kept; the stand-in client gives one fix per start. */
package com.amap.api.location;

public class AMapLocationClientOption {
    private long interval = 2000;

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
