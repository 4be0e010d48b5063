// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption: the location request's settings.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean autoNotify;
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean needLocationDescribe, needDeviceDirect, locationNotify, ignoreKillProcess, needPoiList, openGps;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval in ms between fixes; 0 (or under 1000) asks for one fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        needLocationDescribe = need;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        needPoiList = need;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    /** Report only when the location changes, instead of every scan span. */
    public void setOpenAutoNotifyMode() {
        autoNotify = true;
    }

    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int minAccuracy) {
        autoNotify = true;
    }
}
