// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * One point of interest found by a search.
 */
public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
