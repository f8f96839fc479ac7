/* Stand-in for AMap's PolylineOptions (com.amap.api:navi-3dmap, replaced as a whole: native ARM map engine). */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    public enum LineCapType { LineCapRound }

    final List<LatLng> points = new ArrayList<>();
    /**
     * Width, dotted style and cap are kept, never read; only points and colour reach Polyline.
     */
    float width;
    int color;
    boolean dottedLine;
    LineCapType lineCapType;

    public final PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) this.points.add(p);
        return this;
    }

    public final PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public final PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public final PolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public final PolylineOptions lineCapType(LineCapType type) {
        this.lineCapType = type;
        return this;
    }
}
