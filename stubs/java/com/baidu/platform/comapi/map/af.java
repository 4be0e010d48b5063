// Stand-in for the Baidu Map SDK internal com.baidu.platform.comapi.map.af: one track line item (points and styles).
package com.baidu.platform.comapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class af {
    final ao border;
    final List<GeoPoint> points = new ArrayList<>();
    aq style;
    /** Whether the track moves with its animation. */
    public boolean c;

    public af(ao border) {
        this.border = border;
    }

    public void a(List<GeoPoint> points) {
        this.points.clear();
        if (points != null) this.points.addAll(points);
    }

    public void a(aq style) {
        this.style = style;
    }
}
