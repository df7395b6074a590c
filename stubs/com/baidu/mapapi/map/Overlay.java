// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

/**
 * Something drawn on a BaiduMap, kept until removed or the map is cleared.
 */
public abstract class Overlay {
    private final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
