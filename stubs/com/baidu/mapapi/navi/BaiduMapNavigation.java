// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Navigation in Baidu's web map: the browser is opened on the driving directions of the Baidu map
 * URI API, as the SDK does on a device without the Baidu map app.
 */
public class BaiduMapNavigation {

    public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
        Uri uri = Uri.parse("https://api.map.baidu.com/direction").buildUpon()
                .appendQueryParameter("origin", para.startPoint.latitude + "," + para.startPoint.longitude)
                .appendQueryParameter("destination", para.endPoint.latitude + "," + para.endPoint.longitude)
                .appendQueryParameter("mode", "driving")
                .appendQueryParameter("coord_type", "bd09ll")
                .appendQueryParameter("output", "html")
                .appendQueryParameter("src", "webapp." + context.getPackageName())
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
