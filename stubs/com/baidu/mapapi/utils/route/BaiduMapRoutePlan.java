// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.utils.route;

import android.content.Context;

import com.baidu.mapapi.utils.GeoRoute;

/**
 * Route planning in the Baidu map app. Here the transit route opens the geo: view of its start and
 * end (GeoRoute).
 */
public class BaiduMapRoutePlan {

    public static void openBaiduMapTransitRoute(RouteParaOption para, Context context) {
        GeoRoute.open(para.startPoint, para.endPoint, context);
    }
}
