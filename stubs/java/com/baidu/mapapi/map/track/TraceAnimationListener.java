// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.track.TraceAnimationListener (used by the project's copy of
// the SDK's trace manager, com.baidu.mapsdkplatform.comapi.map.a.c).
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

public interface TraceAnimationListener {
    void onTraceAnimationUpdate(int percent);

    void onTraceAnimationFinish();

    void onTraceUpdatePosition(LatLng position);
}
