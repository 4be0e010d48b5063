// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.geocode.GeoCoder. Without the remote search service,
// answers are built from the request and this device's location (com.baidu.location.DeviceLocation): an address is
// found at the current location; a point is named by the current address. Answers reach the listener on the main
// thread after the call returns, as from the service.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.DeviceLocation;
import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Finds option's address (none when it is empty) at the current location. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) return false;
        LatLng at = null;
        if (!TextUtils.isEmpty(option.address)) {
            BDLocation here = DeviceLocation.current(false);
            at = new LatLng(here.getLatitude(), here.getLongitude());
        }
        GeoCodeResult result = new GeoCodeResult(option.address, at);
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onGetGeoCodeResult(result);
        });
        return true;
    }

    /** Names option's point (none when it has no point) with the current address. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) return false;
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(
                option.location == null ? null : DeviceLocation.addressLine(), option.location);
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
