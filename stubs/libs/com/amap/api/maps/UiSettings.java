/* Stand-in for AMap's UiSettings (com.amap.api:navi-3dmap, replaced as a whole: native ARM map engine). It
   keeps the switches; the map draws no controls. */
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;

    public final boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public final void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public final boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public final void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
