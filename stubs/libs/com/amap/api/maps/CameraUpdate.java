/* Stand-in for AMap's CameraUpdate (com.amap.api:navi-3dmap, replaced as a whole: native ARM map engine): a
   camera change; a null target or a NaN zoom keeps that part of the camera. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
