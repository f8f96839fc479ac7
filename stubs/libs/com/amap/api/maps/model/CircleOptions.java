/* Stand-in for AMap's CircleOptions (com.amap.api:navi-3dmap, replaced as a whole: native ARM map engine). */
package com.amap.api.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    /**
     * Colours and stroke width are stored, never read; the SDK draws with them.
     */
    int fillColor;
    int strokeColor;
    float strokeWidth;

    public final CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public final CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public final CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public final CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public final CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }
}
