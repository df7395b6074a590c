// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of an indoor POI search, which this stand-in never makes.
 */
public class PoiIndoorResult extends SearchResult {
}
