// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap: the map's state without a renderer. Moving the
// camera (animateMapStatus) updates the status and reports start, change and finish to the status-change listener on
// the main thread, as the SDK does when an animation runs; tests can move it the same way a drag would.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DeviceLocation;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        /** reason: 1 gesture, 2 SDK animation, 3 app animation. */
        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MapStatus mapStatus;
    private OnMapStatusChangeListener listener;
    private boolean destroyed;

    BaiduMap() {
        BDLocation here = DeviceLocation.current(false);
        mapStatus = new MapStatus(new LatLng(here.getLatitude(), here.getLongitude()), 12f);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Shown only while the location layer is enabled. */
    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (destroyed || update == null) return;
        MapStatus to = update.status;
        mapStatus = new MapStatus(to.target != null ? to.target : mapStatus.target,
                Float.isNaN(to.zoom) ? mapStatus.zoom : to.zoom);
        final MapStatus status = mapStatus;
        handler.post(() -> {
            OnMapStatusChangeListener l = listener;
            if (destroyed || l == null) return;
            l.onMapStatusChangeStart(status, 3);
            l.onMapStatusChange(status);
            l.onMapStatusChangeFinish(status);
        });
    }

    void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
