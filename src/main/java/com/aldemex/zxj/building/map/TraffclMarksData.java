/*
 * Runs a keyword nearby POI search around one point and pages through the results, handing each
 * page to an OnTrafficMarkListener. The constructor fires the first request at once, so the
 * listener should be set right after construction. A page that arrives while no listener is set is
 * dropped and does not advance cycleNum. Failed or empty replies resend the same page, and
 * repeatSearchNearby asks for the page named by cycleNum.
 */
package com.aldemex.zxj.building.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.util.ArrayList;
import java.util.List;

public class TraffclMarksData implements OnGetPoiSearchResultListener {
    private OnTrafficMarkListener listener;
    /**
     * Zero-based page to request next; it advances only when a page is handed to the listener.
     */
    private int cycleNum = 0;
    /**
     * Counts every result callback, good or failed, for the cap checked in onGetPoiResult.
     */
    int callbackCount = 0;
    private final PoiSearch mPoiSearch;
    private final PoiNearbySearchOption mTraffcOption;
    List<PoiInfo> mDatas = new ArrayList<>();

    public TraffclMarksData(LatLng latLng, String keyWord, int radius) {

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mTraffcOption = new PoiNearbySearchOption();
        mTraffcOption.keyword(keyWord);
        mTraffcOption.location(latLng);
        mTraffcOption.radius(radius);//检索半径，单位米
        mTraffcOption.sortType(PoiSortType.distance_from_near_to_far);
        mTraffcOption.pageNum(cycleNum);
        // Up to 50 POIs per page, nearest first by the sort set above.
        mTraffcOption.pageCapacity(50);
        mPoiSearch.searchNearby(mTraffcOption);
    }

    public void repeatSearchNearby() {
        mTraffcOption.pageNum(cycleNum);
        mPoiSearch.searchNearby(mTraffcOption);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        callbackCount++;
        // Only the tenth callback takes this branch: it reports mDatas with zero totals and sends
        // no new search, which ends a retry chain. From the eleventh callback on, the other
        // branches run again.
        if (callbackCount == 10) {
            //防止数据有误导致死循环
            if (listener != null) listener.getTrafficMark(mDatas, 0, 0, 0);
        } else if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // A successful reply that reports no pages is retried unchanged.
            if (poiResult.getTotalPageNum() <= 0) {
                mPoiSearch.searchNearby(mTraffcOption);
            } else {
                //总页数
                int totalPageNum = poiResult.getTotalPageNum();
                if (mDatas.size() < totalPageNum) {
                    //数据
                    List<PoiInfo> allPoi = poiResult.getAllPoi();
                    //数据总个数
                    int totalPoiNum = poiResult.getTotalPoiNum();

                    if (listener != null) {
                        // Advanced before reporting, so pageIndex is one-based: the first page
                        // arrives with pageIndex 1, and a following repeatSearchNearby requests
                        // page 1, the second page.
                        cycleNum++;
                        listener.getTrafficMark(allPoi, totalPageNum, totalPoiNum, cycleNum);
                    }
                }
            }
        } else {
            // A null or failed result resends the same option, and that callback counts toward the
            // tenth-callback cap.
            mPoiSearch.searchNearby(mTraffcOption);
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    public void setOnTrafficMarkListener(OnTrafficMarkListener listener) {
        this.listener = listener;
    }

    public interface OnTrafficMarkListener {
        void getTrafficMark(List<PoiInfo> trafficList, int pageSum, int poiTrafSum, int pageIndex);
    }


}
