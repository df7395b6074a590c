// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * District search, answered from SearchData in place of Baidu's servers, and delivered later on
 * the main thread as the SDK's asynchronous search does.
 */
public class DistrictSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * @return true: the search was sent
     */
    public boolean searchDistrict(DistrictSearchOption option) {
        // This stub looks the result up at once in the local SearchData, instead of asking Baidu's
        // servers over the network as the SDK does; only the delivery to the listener comes later.
        final DistrictResult result = find(option);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDistrictResult(result);
                }
            }
        });
        return true;
    }

    private static DistrictResult find(DistrictSearchOption option) {
        String name = option.districtName == null ? "" : option.districtName.trim();
        DistrictResult result = new DistrictResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (SearchData.District district : SearchData.get().districts) {
            if (SearchData.sameCity(district.city, option.cityName) && district.name.equals(name)) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.centerPt = new LatLng(district.lat, district.lng);
                List<LatLng> outline = new ArrayList<>();
                for (double[] point : district.polygon) {
                    outline.add(new LatLng(point[0], point[1]));
                }
                result.polylines = Collections.singletonList(outline);
                break;
            }
        }
        return result;
    }
}
