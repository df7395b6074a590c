/*
 * Declares the callbacks a map screen implements: showing its bottom layout, moving the map,
 * turning a marker tap into a list position, receiving filter tags, search results or an error
 * code with message, and the attention state.
 */
package com.aldemex.zxj.building.iview;

import com.aldemex.zxj.bean.build.CityTagBean;
import com.aldemex.zxj.bean.build.SearchBean;

import java.util.List;

/**
 * Description :  地图Fragment
 * PackageName :  com.aldemex.zxj.building.iview
 */
public interface IBaiduMapView {
    void setVisbility();  //底部布局显示

    void movePoiToCenter();  //地图移动到地址

    void getMarkerPos(int position); //点击Marker，找到list的postion

    void setCityTags(List<CityTagBean.ResultBean> result); //设置筛选内容

    void searchSuccess(List<SearchBean.ResultBean.RowsBean> rows); //请求成功，数据

    void searchError(int code, String message);  //请求失败

    void setIsAttention(boolean isAttention); //主列表是否关注
}
