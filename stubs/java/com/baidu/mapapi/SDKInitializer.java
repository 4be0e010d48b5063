// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer. As in the SDK, initialising before the user has
// agreed to the privacy policy is refused.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreePrivacy;
    private static CoordType coordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    /** The stand-in's maps and searches need no engine; what remains is the SDK's privacy check. */
    public static void initialize(Context context) {
        if (!agreePrivacy) throw new IllegalStateException("Baidu Map SDK: setAgreePrivacy(context, true) must come first");
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
