// Stand-in for the Baidu Map SDK internal com.baidu.mapsdkplatform.comapi.map.a.b: a trace overlay's change listener.
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.mapapi.map.track.TraceOverlay;

public interface b {
    void a(TraceOverlay overlay);
}
