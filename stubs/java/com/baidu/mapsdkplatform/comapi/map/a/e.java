// Stand-in for the Baidu Map SDK internal com.baidu.mapsdkplatform.comapi.map.a.e: the queued task that adds a trace
// to the trace manager.
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.mapapi.map.track.TraceOverlay;

public class e implements Runnable {
    private final c manager;
    private final TraceOverlay overlay;

    public e(c manager, TraceOverlay overlay) {
        this.manager = manager;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        c.access$4900(manager, overlay);
    }
}
