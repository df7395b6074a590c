// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search.district;

/**
 * Receives the results of a DistrictSearch, on the main thread.
 */
public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
