/* Stand-in for MapsInitializer of AMap's 3D map SDK (com.amap.api:navi-3dmap, replaced as a whole because its
   map, location and navigation engines are native ARM code that cannot run on a desktop JVM). The privacy
   calls only record consent: this map collects and sends nothing. */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() { }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) { }

    public static void updatePrivacyAgree(Context context, boolean isAgree) { }
}
