/* Stand-in for AMap's MapView (com.amap.api:navi-3dmap, replaced as a whole: its map engine is native ARM
   code; under Robolectric the served view builds but ignores camera moves and its render thread fails with
   UnsatisfiedLinkError). This view draws nothing; its AMap keeps overlays and camera, and the camera survives
   onSaveInstanceState/onCreate. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String CAMERA = "com.amap.api.maps.MapView.camera";
    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(getContext());
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA);
        if (c != null) getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(c[0], c[1]), (float) c[2]));
    }

    /**
     * Empty here, while the SDK's MapView pauses and resumes its map rendering in these calls.
     */
    public final void onResume() { }

    public final void onPause() { }

    public final void onDestroy() {
        if (map != null) map.setMyLocationEnabled(false);
    }

    public final void onSaveInstanceState(Bundle outState) {
        CameraPosition p = getMap().getCameraPosition();
        outState.putDoubleArray(CAMERA, new double[]{p.target.latitude, p.target.longitude, p.zoom});
    }
}
