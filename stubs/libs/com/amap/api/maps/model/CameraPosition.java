/* Stand-in for AMap's CameraPosition (com.amap.api:navi-3dmap, replaced as a whole: native ARM map engine):
   where the camera looks and how close. */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }

    @Override
    public String toString() {
        return "target=" + target + ",zoom=" + zoom;
    }
}
