// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search.poi;

/**
 * Order of nearby search results; without one they come in the data's own order.
 */
public enum PoiSortType {
    distance_from_near_to_far
}
