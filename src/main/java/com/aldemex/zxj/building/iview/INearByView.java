package com.aldemex.zxj.building.iview;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Description :  周边view 接口
 * PackageName :  com.aldemex.zxj.building.iview
 */
public interface INearByView {

    /**
     * Each getter returns the points for one category, which are drawn as markers on the map from
     * getMapView.
     */
    public List<PoiInfo> getMarksTraffic();  //交通路线

    public List<PoiInfo> getMarksEducation();  //教育

    public List<PoiInfo> getMarksHospital();  //医疗

    public List<PoiInfo> getMarksCommerce();  //商业

    public void showTitle(String cityName);  //地址title

    /**
     * Callers draw markers on this view, so it must already be initialised.
     */
    public MapView getMapView();  //获取mapView

}
