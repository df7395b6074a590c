// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of a POI detail search, which this stand-in never makes.
 */
public class PoiDetailResult extends SearchResult {
}
