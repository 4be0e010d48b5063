// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient. Reports this device's location
// (DeviceLocation) to the registered listeners on the main thread after start(), as the SDK does: once, or every
// scan span until stop() when a span of at least 1 s is set and auto-notify (report on change only) is off.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static boolean agreePrivacy;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = DeviceLocation.current(option.isNeedAddress);
            for (BDAbstractLocationListener l : listeners) l.onReceiveLocation(location);
            if (started && option.scanSpan >= 1000 && !option.autoNotify) handler.postDelayed(this, option.scanSpan);
        }
    };

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /** Refused (as by the SDK) until the user has agreed to the privacy policy. */
    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) throw new Exception("Baidu Location SDK: LocationClient.setAgreePrivacy(true) must come first");
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
