// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi;

import android.content.Context;

/**
 * Initialises the SDK and holds the coordinate type its interfaces use (BD09LL until set). This
 * stand-in needs no native engine or key check, so initialize does nothing.
 */
public class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
