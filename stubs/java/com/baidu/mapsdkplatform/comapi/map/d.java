// Stand-in for the Baidu Map SDK internal com.baidu.mapsdkplatform.comapi.map.d: the base map, holding the overlays.
package com.baidu.mapsdkplatform.comapi.map;

import com.baidu.mapsdkplatform.comapi.map.a.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class d {
    private final List<a> overlays = new CopyOnWriteArrayList<>();

    public void addOverlay(a overlay) {
        if (!overlays.contains(overlay)) overlays.add(overlay);
    }

    public void removeOverlay(a overlay) {
        overlays.remove(overlay);
    }
}
