// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

/**
 * Describes an overlay that BaiduMap.addOverlay creates.
 */
public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
