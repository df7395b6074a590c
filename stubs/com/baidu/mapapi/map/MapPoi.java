// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

/**
 * A point of interest of the base map. This stand-in draws no base map, so none is ever tapped.
 */
public class MapPoi {
}
