// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search.core;

/**
 * Base of the search results: whether the search found anything.
 */
public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    /**
     * The SDK's ERRORNO has more values, such as NETWORK_ERROR; this stub only has these two.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}
