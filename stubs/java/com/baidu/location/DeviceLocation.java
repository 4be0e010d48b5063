// Part of the Baidu Location/Search stand-in (no SDK counterpart): where this device is. The location comes from
// system properties, defaulting to central Beijing: baidu.location.lat, baidu.location.lng (BD09LL),
// baidu.location.province, baidu.location.city, baidu.location.district, baidu.location.street.
package com.baidu.location;

public final class DeviceLocation {
    private DeviceLocation() {
    }

    /** The current fix, with its address when withAddress (as the SDK gives it only when asked). */
    public static BDLocation current(boolean withAddress) {
        Address address = withAddress
                ? new Address(prop("province", "北京市"), prop("city", "北京市"), prop("district", "东城区"), prop("street", "东长安街"))
                : new Address(null, null, null, null);
        return new BDLocation(Double.parseDouble(prop("lat", "39.915119")), Double.parseDouble(prop("lng", "116.403963")),
                30f, address);
    }

    /** The current address as one line: province, city, district, street. */
    public static String addressLine() {
        Address a = current(true).getAddress();
        return a.province + a.city + a.district + a.street;
    }

    private static String prop(String key, String def) {
        return System.getProperty("baidu.location." + key, def);
    }
}
