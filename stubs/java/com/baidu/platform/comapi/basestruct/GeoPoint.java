// Stand-in for the Baidu Map SDK internal com.baidu.platform.comapi.basestruct.GeoPoint: a point in map (Mercator)
// coordinates, y first.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
    private final double latitudeE6;
    private final double longitudeE6;

    public GeoPoint(double latitudeE6, double longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public double getLatitudeE6() {
        return latitudeE6;
    }

    public double getLongitudeE6() {
        return longitudeE6;
    }
}
