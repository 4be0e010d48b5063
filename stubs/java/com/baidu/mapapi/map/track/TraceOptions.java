// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.track.TraceOptions: describes a trace (track line) overlay.
package com.baidu.mapapi.map.track;

public class TraceOptions {
    private final TraceOverlay overlay = new TraceOverlay();

    /** The overlay these options describe. */
    public TraceOverlay getOverlay() {
        return overlay;
    }
}
