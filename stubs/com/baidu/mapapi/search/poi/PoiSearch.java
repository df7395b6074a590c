// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.SearchData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * POI search, answered from SearchData in place of Baidu's servers. A nearby search finds the
 * POIs whose name, category or tag contains the keyword within the radius, cuts out the page asked
 * for, and delivers it to the listener later on the main thread, as the SDK's asynchronous search
 * does.
 */
public class PoiSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * @return true: the search was sent
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = nearby(option);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    private static PoiResult nearby(PoiNearbySearchOption option) {
        final LatLng centre = option.location;
        List<SearchData.Poi> found = new ArrayList<>();
        for (SearchData.Poi poi : SearchData.get().pois) {
            if ((poi.name.contains(option.keyword) || poi.category.contains(option.keyword)
                    || poi.tag.contains(option.keyword))
                    && distance(centre, poi) <= option.radius) {
                found.add(poi);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<SearchData.Poi>() {
                @Override
                public int compare(SearchData.Poi a, SearchData.Poi b) {
                    return Double.compare(distance(centre, a), distance(centre, b));
                }
            });
        }
        int from = option.pageNum * option.pageCapacity;
        if (from >= found.size()) {
            return new PoiResult(null, 0, 0);
        }
        List<PoiInfo> page = new ArrayList<>();
        for (SearchData.Poi poi : found.subList(from, Math.min(found.size(), from + option.pageCapacity))) {
            PoiInfo info = new PoiInfo();
            info.name = poi.name;
            info.address = poi.address;
            info.location = new LatLng(poi.lat, poi.lng);
            page.add(info);
        }
        int pages = (found.size() + option.pageCapacity - 1) / option.pageCapacity;
        return new PoiResult(page, pages, found.size());
    }

    private static double distance(LatLng centre, SearchData.Poi poi) {
        return SearchData.distance(centre.latitude, centre.longitude, poi.lat, poi.lng);
    }
}
