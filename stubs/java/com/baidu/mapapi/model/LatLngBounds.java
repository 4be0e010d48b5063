// Stand-in for the Baidu Map SDK's com.baidu.mapapi.model.LatLngBounds: the box around some points.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public static final class Builder {
        private double north = -90, south = 90, east = -180, west = 180;

        /** Widens the box to take in point. */
        public Builder include(LatLng point) {
            north = Math.max(north, point.latitude);
            south = Math.min(south, point.latitude);
            east = Math.max(east, point.longitude);
            west = Math.min(west, point.longitude);
            return this;
        }
    }
}
