/* Stand-in for AMap's Circle (com.amap.api:navi-3dmap, replaced as a whole: native ARM map engine): a circle
   kept on the map (in the map's overlay list) until remove(). */
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final CircleOptions options;
    private final List<Object> map;

    public Circle(CircleOptions options, List<Object> map) {
        this.options = options;
        this.map = map;
        map.add(this);
    }

    public final LatLng getCenter() {
        return options.center;
    }

    public final double getRadius() {
        return options.radius;
    }

    public final void remove() {
        map.remove(this);
    }
}
