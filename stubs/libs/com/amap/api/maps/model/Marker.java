/* Stand-in for AMap's Marker (com.amap.api:navi-3dmap, replaced as a whole: native ARM map engine): a marker
   kept on the map (in the map's overlay list) until remove(). */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Object> map;

    public Marker(MarkerOptions options, List<Object> map) {
        this.options = options;
        this.map = map;
        map.add(this);
    }

    public final LatLng getPosition() {
        return options.position;
    }

    public final String getTitle() {
        return options.title;
    }

    public final String getSnippet() {
        return options.snippet;
    }

    public final void remove() {
        map.remove(this);
    }

    public final boolean isRemoved() {
        return !map.contains(this);
    }
}
