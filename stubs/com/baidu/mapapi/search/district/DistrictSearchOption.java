// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search.district;

/**
 * A district search: the city, and the district in it (empty or unset for the city itself).
 */
public class DistrictSearchOption {
    String cityName;
    String districtName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public DistrictSearchOption districtName(String districtName) {
        this.districtName = districtName;
        return this;
    }
}
