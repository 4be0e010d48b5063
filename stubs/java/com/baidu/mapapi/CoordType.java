// Stand-in for the Baidu Map SDK's com.baidu.mapapi.CoordType: the coordinate system of the app's coordinates.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
