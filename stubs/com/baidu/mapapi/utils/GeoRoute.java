// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Part of the stand-in only: how route planning and navigation open a route, as a plain view of
 * the geo: URI "geo:start?q=end" for whatever map app the device has.
 */
public final class GeoRoute {

    public static void open(LatLng start, LatLng end, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + start.latitude + ","
                + start.longitude + "?q=" + end.latitude + "," + end.longitude)));
    }
}
