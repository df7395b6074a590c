// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Route planning in the Baidu map app. This host has no Baidu map app, so, as the SDK does then
 * (web routes being supported by default), the transit route opens in Baidu's web map in the
 * browser.
 */
public class BaiduMapRoutePlan {

    /**
     * @return true: the route page was opened
     */
    public static boolean openBaiduMapTransitRoute(RouteParaOption para, Context context) {
        Uri uri = Uri.parse("https://api.map.baidu.com/direction").buildUpon()
                .appendQueryParameter("origin", place(para.startName, para.startPoint.latitude, para.startPoint.longitude))
                .appendQueryParameter("destination", place(para.endName, para.endPoint.latitude, para.endPoint.longitude))
                .appendQueryParameter("mode", "transit")
                .appendQueryParameter("coord_type", "bd09ll")
                .appendQueryParameter("output", "html")
                .appendQueryParameter("src", "webapp." + context.getPackageName())
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static String place(String name, double latitude, double longitude) {
        return "name:" + name + "|latlng:" + latitude + "," + longitude;
    }
}
