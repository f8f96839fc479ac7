/* Stand-in for AMap's Poi (com.amap.api:navi-3dmap, replaced as a whole: native ARM map engine): a named
   place, used as a navigation destination. */
package com.amap.api.maps.model;

public class Poi {
    private final String name;
    private final LatLng coordinate;

    /**
     * Unlike the SDK's Poi, poiId is dropped.
     */
    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }
}
