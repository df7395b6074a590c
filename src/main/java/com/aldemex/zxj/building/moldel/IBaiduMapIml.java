/*
 * Declares the map screen model and the BaiduMapListener callbacks it uses to hand markers, search
 * results, tags, follow state and errors back to the view.
 */
package com.aldemex.zxj.building.moldel;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.aldemex.zxj.bean.build.BaiduMapBean;
import com.aldemex.zxj.bean.build.CityTagBean;
import com.aldemex.zxj.bean.build.SearchBean;

import java.util.List;
import java.util.WeakHashMap;

/**
 * @des 地图
 */

public interface IBaiduMapIml {
    /**
     * 显示所有标记
     */
    void showMarker(Context context, List<LatLng> points, BaiduMap baiduMap, List<BaiduMapBean> baiduMapBeen, BaiduMapListener listener, boolean fromSearch);

    /**
     * 点击标记
     */
    void marKerClick(BaiduMapListener listener);

    /**
     * 显示详情
     */
    void showHouseDetail(BaiduMapListener listener);

    /**
     * 关注
     */
    void attentionBtnClick(String houseId, String attentionStatue, BaiduMapListener listener);

    /**
     * Implemented by the view; BaiduMapMoldel calls it from showMarker, the marker click listener
     * and the request callbacks.
     */
    interface BaiduMapListener {
        /**
         * BaiduMapMoldel calls this once per showMarker, after every marker is added.
         */
        void movePoiToCenterPt();

        void setSearchSuccess(List<SearchBean.ResultBean.RowsBean> rows);

        void requestError(int code, String msg);

        void setVisbility();

        void setIsAttention(boolean isAttention);

        /**
         * title is the tapped marker's index into the bean list, as a decimal string.
         */
        void setMarkerPos(String title);

        void setCityTags(List<CityTagBean.ResultBean> result);
    }

    /**
     * 搜索栏进来
     */
    void requestBaiduSearch(WeakHashMap<String, String> map, BaiduMapListener listener);

    /**
     * 请求标签
     */
    void requestTags(BaiduMapListener listener);
}
