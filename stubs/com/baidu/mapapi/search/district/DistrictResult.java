// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * The centre and outline of a city or district. When it is not found the error is
 * RESULT_NOT_FOUND and both are null.
 */
public class DistrictResult extends SearchResult {
    public LatLng centerPt;
    public List<List<LatLng>> polylines;
}
