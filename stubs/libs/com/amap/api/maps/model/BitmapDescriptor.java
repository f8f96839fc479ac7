/* Stand-in for AMap's BitmapDescriptor (com.amap.api:navi-3dmap, replaced as a whole: native ARM map engine):
   a marker or location icon, either a drawable resource id or a bitmap drawn from a view. The map draws
   nothing, so it is only kept. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
