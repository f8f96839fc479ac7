/* Stand-in for AMap's INaviInfoCallback (com.amap.api:navi-3dmap, replaced as a whole: route planning and the
   navigation screen are native ARM code; under Robolectric the served page fails inside and opens nothing).
   The project passes none, and with no navigation nothing would be reported. */
package com.amap.api.navi;

public interface INaviInfoCallback { }
