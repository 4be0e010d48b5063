// Stand-in for the Baidu Search SDK's com.baidu.mapapi.search.poi.PoiSearch. Without the remote search service, a
// keyword search finds one place: the keyword at this device's location (com.baidu.location.DeviceLocation), on the
// first page. The answer reaches the listener set at that time, on the main thread after the call returns.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.DeviceLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || TextUtils.isEmpty(option.keyword)) return false;
        List<PoiInfo> pois = new ArrayList<>();
        if (option.pageNum == 0) {
            BDLocation here = DeviceLocation.current(true);
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword;
            poi.city = TextUtils.isEmpty(option.city) ? here.getCity() : option.city;
            poi.address = DeviceLocation.addressLine();
            poi.location = new LatLng(here.getLatitude(), here.getLongitude());
            pois.add(poi);
        }
        PoiResult result = new PoiResult(pois);
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }
}
