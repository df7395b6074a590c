// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search.poi;

/**
 * Receives the results of a PoiSearch, on the main thread.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
