/*
 * Relays between a map screen and its model: each public request is forwarded to a BaiduMapMoldel
 * together with this presenter as the listener, and each listener callback the model makes is
 * passed on to the IBaiduMapView. The presenter keeps no state beyond the view and the one model
 * it creates. Requests flow view to presenter to model, and results flow model to listener methods
 * to view.
 */
package com.aldemex.zxj.building.presenter;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.aldemex.zxj.bean.build.BaiduMapBean;
import com.aldemex.zxj.bean.build.CityTagBean;
import com.aldemex.zxj.bean.build.SearchBean;
import com.aldemex.zxj.building.iview.IBaiduMapView;
import com.aldemex.zxj.building.moldel.BaiduMapMoldel;
import com.aldemex.zxj.building.moldel.IBaiduMapIml;

import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaiduMapPresenter implements IBaiduMapIml.BaiduMapListener {
    private IBaiduMapView baiduMapView;
    private BaiduMapMoldel baiduMapMoldel;


    /**
     * Each presenter builds its own model; the view is kept only so the listener callbacks below
     * can reach it.
     */
    public BaiduMapPresenter(IBaiduMapView baiduMapView) {
        this.baiduMapView = baiduMapView;
        baiduMapMoldel = new BaiduMapMoldel();
    }


    /**
     * Passes itself as the listener, so the model's results come back through the overridden
     * methods below; isLoadMore is handed through unchanged.
     */
    public void showMarkers(Context context, List<LatLng> allLanLat, BaiduMap baiduMap, List<BaiduMapBean> baiduMapBeanList, boolean isLoadMore) {
        baiduMapMoldel.showMarker(context, allLanLat, baiduMap, baiduMapBeanList, this, isLoadMore);
    }

    public void attention(String estateId, String focusFlag) {
        baiduMapMoldel.attentionBtnClick(estateId, focusFlag, this);
    }

    public void updataDatas(WeakHashMap<String, String> datas) {
        baiduMapMoldel.requestBaiduSearch(datas, this);
    }

    public void unsubscrible() {
        baiduMapMoldel.unsubscrible();
    }

    @Override
    public void setVisbility() {
        baiduMapView.setVisbility();
    }

    @Override
    public void setMarkerPos(String pos) {
        if (pos != null) {
            // matches() needs the whole string to be digits: "12" becomes marker position 12,
            // while "a1" or "-3" is dropped without telling the view.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(pos);
            if (isNum.matches()) {
                baiduMapView.getMarkerPos(Integer.valueOf(pos));
            }
        }
    }

    @Override
    public void setIsAttention(boolean success) {
        baiduMapView.setIsAttention(success);
    }

    @Override
    public void setSearchSuccess(List<SearchBean.ResultBean.RowsBean> rows) {
        baiduMapView.searchSuccess(rows);
    }


    @Override
    public void requestError(int code, String errMsg) {
        // The listener's single error callback is always shown to the view as searchError.
        baiduMapView.searchError(code, errMsg);
    }

    @Override
    public void setCityTags(List<CityTagBean.ResultBean> result) {
        baiduMapView.setCityTags(result);
    }

    @Override
    public void movePoiToCenterPt() {
        baiduMapView.movePoiToCenter();
    }

    public void requestTags() {
        baiduMapMoldel.requestTags(this);
    }
}
