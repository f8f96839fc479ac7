/* Stand-in for AMap's AmapNaviType (com.amap.api:navi-3dmap, replaced as a whole: route planning and the
   navigation screen are native ARM code; under Robolectric the served page fails inside and opens nothing). */
package com.amap.api.navi;

public enum AmapNaviType { DRIVER }
