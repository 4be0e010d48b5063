// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.track.TraceOverlay: a track line and its animation settings.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TraceOverlay {
    /** Told when the overlay changes (set by the trace manager). */
    public com.baidu.mapsdkplatform.comapi.map.a.b mListener;
    private final List<LatLng> points = new ArrayList<>();
    private boolean animate = true;
    private int animationTime = 0;
    private int animationDuration = 300;
    private int animationType = 0;
    private int color = 0xAAFF0000;
    private int width = 14;
    private boolean trackMove;

    public List<LatLng> getPoints() {
        return points;
    }

    public boolean isAnimate() {
        return animate;
    }

    public int getAnimationTime() {
        return animationTime;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getAnimationType() {
        return animationType;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public boolean isTrackMove() {
        return trackMove;
    }
}
