/* Stand-in for AMap's Polyline (com.amap.api:navi-3dmap, replaced as a whole: native ARM map engine): a line
   kept on the map (in the map's overlay list). */
package com.amap.api.maps.model;

import java.util.List;

/**
 * Unlike the SDK, this has no remove().
 */
public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options, List<Object> map) {
        this.options = options;
        map.add(this);
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getColor() {
        return options.color;
    }
}
