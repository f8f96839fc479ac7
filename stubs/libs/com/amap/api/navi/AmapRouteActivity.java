/* Stand-in for AMap's AmapRouteActivity (com.amap.api:navi-3dmap, replaced as a whole: route planning and the
   navigation screen are native ARM code; under Robolectric the served page fails inside and opens nothing):
   the base of the project's navigation screens, a plain Activity that shows no route. */
package com.amap.api.navi;

import android.app.Activity;

public class AmapRouteActivity extends Activity { }
