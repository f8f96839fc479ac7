/* Stand-in for AMap's AmapNaviParams (com.amap.api:navi-3dmap, replaced as a whole: route planning and the
   navigation screen are native ARM code; under Robolectric the served page fails inside and opens nothing):
   start, waypoints and end of a route. */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start;
    private final List<Poi> ways;
    private final Poi end;
    private final AmapNaviType naviType;
    private final AmapPageType pageType;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }

    @Override
    public String toString() {
        return naviType + " " + pageType + " to " + (end == null ? null : end.getName() + " " + end.getCoordinate())
                + (start == null ? " from here" : " from " + start.getName()) + (ways == null ? "" : " via " + ways.size());
    }
}
