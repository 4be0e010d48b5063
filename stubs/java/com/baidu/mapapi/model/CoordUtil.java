// Stand-in for the Baidu Map SDK's com.baidu.mapapi.model.CoordUtil: converts between latitude/longitude and the
// map's planar (Mercator) coordinates. This stand-in uses the spherical Mercator projection.
package com.baidu.mapapi.model;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordUtil {
    private static final double HALF = 20037508.342789244;

    public static GeoPoint ll2mc(LatLng ll) {
        double x = ll.longitude * HALF / 180;
        double y = Math.log(Math.tan((90 + ll.latitude) * Math.PI / 360)) / (Math.PI / 180) * HALF / 180;
        return new GeoPoint(y, x);
    }

    public static LatLng mc2ll(GeoPoint point) {
        double lng = point.getLongitudeE6() / HALF * 180;
        double lat = 180 / Math.PI * (2 * Math.atan(Math.exp(point.getLatitudeE6() / HALF * Math.PI)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }
}
