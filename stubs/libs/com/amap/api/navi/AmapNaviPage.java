/* Stand-in for AMap's AmapNaviPage (com.amap.api:navi-3dmap, replaced as a whole: route planning and the
   navigation screen are native ARM code; under Robolectric the served page fails inside and opens nothing).
   Navigation cannot run here, so showRouteActivity opens nothing and only logs the destination. */
package com.amap.api.navi;

import android.content.Context;
import android.util.Log;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static synchronized AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public synchronized void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        showRouteActivity(context, params, callback, AmapRouteActivity.class);
    }

    public synchronized void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback,
                                               Class<? extends AmapRouteActivity> activity) {
        Log.w("AmapNaviPage", "navigation is not available here; not opening " + activity.getName() + " to " + params);
    }
}
