// Stand-in for the Baidu Map SDK internal com.baidu.mapsdkplatform.comapi.map.a.f: the queued task that draws a trace
// again on the trace manager.
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.mapapi.map.track.TraceOverlay;

public class f implements Runnable {
    private final c manager;
    private final TraceOverlay overlay;

    public f(c manager, TraceOverlay overlay) {
        this.manager = manager;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        manager.c(overlay);
    }
}
