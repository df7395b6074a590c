// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.navi;

import android.content.Context;

import com.baidu.mapapi.utils.GeoRoute;

/**
 * Navigation in Baidu's web map. Here it opens the geo: view of the start and end (GeoRoute).
 */
public class BaiduMapNavigation {

    public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
        GeoRoute.open(para.startPoint, para.endPoint, context);
    }
}
