// Stand-in for the Baidu Map SDK internal com.baidu.mapsdkplatform.comapi.map.a.a: the trace overlay layer (its track
// items, visibility and animation settings; nothing is drawn).
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.platform.comapi.map.af;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a {
    private final List<af> items = new CopyOnWriteArrayList<>();
    private boolean shown;
    private boolean animate;
    private int animationTime, animationDuration, animationType;
    private int updates;

    public void SetOverlayShow(boolean show) {
        shown = show;
    }

    public void clear() {
        items.clear();
    }

    /** Asks for the layer to be redrawn; counted, as there is no renderer. */
    public void a() {
        updates++;
    }

    public void a(boolean animate, int animationTime, int animationDuration, int animationType) {
        this.animate = animate;
        this.animationTime = animationTime;
        this.animationDuration = animationDuration;
        this.animationType = animationType;
    }

    public void a(af item) {
        items.add(item);
    }
}
