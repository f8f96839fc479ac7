/* Stand-in for AMap's map controller (com.amap.api:navi-3dmap, replaced as a whole: its map engine is native
   ARM code). It draws nothing but keeps what is put on the map: markers, circles and polylines (until their
   remove()), the camera (target and zoom, capped at the maximum zoom; animateCamera moves at once), and the
   settings. The my-location layer takes its fix from AMapLocationClient (this machine's location) once each
   time it is switched on, and hands it to the OnMyLocationChangeListeners. */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final List<Object> overlays = new ArrayList<>();
    private final List<OnMyLocationChangeListener> myLocationListeners = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // The SDK's initial camera: Beijing at zoom 10.
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(39.924211, 116.397863), 10f);
    private float maxZoomLevel = 20f;
    private MyLocationStyle myLocationStyle;
    private OnMarkerClickListener onMarkerClickListener;
    private AMapLocationClient myLocationClient;
    private boolean trafficEnabled;

    AMap(Context context) {
        this.context = context.getApplicationContext();
    }

    public final Marker addMarker(MarkerOptions options) {
        return new Marker(options, overlays);
    }

    public final Circle addCircle(CircleOptions options) {
        return new Circle(options, overlays);
    }

    public final Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, overlays);
    }

    /**
     * Returns every marker on the map, whatever the camera shows; the SDK returns only those on
     * screen.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Object o : overlays) if (o instanceof Marker) markers.add((Marker) o);
        return markers;
    }

    public final void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        camera = CameraPosition.fromLatLngZoom(target, Math.min(zoom, maxZoomLevel));
    }

    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public final void setMaxZoomLevel(float zoomLevel) {
        maxZoomLevel = zoomLevel;
        if (camera.zoom > zoomLevel) camera = CameraPosition.fromLatLngZoom(camera.target, zoomLevel);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Only records the flag; the SDK also draws a live traffic layer.
     */
    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /**
     * Kept, never read, so its interval and type bring no repeated fixes, unlike the SDK.
     */
    public final void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationClient != null;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled && myLocationClient == null) {
            myLocationClient = new AMapLocationClient(context);
            myLocationClient.setLocationListener(location -> {
                if (location.getErrorCode() != 0) return;
                for (OnMyLocationChangeListener l : new ArrayList<>(myLocationListeners)) l.onMyLocationChange(location);
            });
            myLocationClient.startLocation();
        } else if (!enabled && myLocationClient != null) {
            myLocationClient.stopLocation();
            myLocationClient = null;
        }
    }

    public final void addOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListeners.add(listener);
    }

    /**
     * Kept but never called, since nothing here is tapped; the SDK calls it on a marker tap.
     */
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }
}
