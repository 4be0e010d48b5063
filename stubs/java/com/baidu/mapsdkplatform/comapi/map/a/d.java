// Stand-in for the Baidu Map SDK internal com.baidu.mapsdkplatform.comapi.map.a.d: the trace manager's overlay
// listener; a changed overlay is cleared and drawn again (c.b).
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.mapapi.map.track.TraceOverlay;

public class d implements b {
    private final c manager;

    public d(c manager) {
        this.manager = manager;
    }

    @Override
    public void a(TraceOverlay overlay) {
        manager.b(overlay);
    }
}
