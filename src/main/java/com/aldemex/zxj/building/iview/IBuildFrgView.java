package com.aldemex.zxj.building.iview;

import com.aldemex.zxj.bean.build.CityBannerBean;
import com.aldemex.zxj.bean.build.CityTagBean;
import com.aldemex.zxj.bean.build.SearchBean;

import java.util.List;

/**
 * 建筑 view
 */
public interface IBuildFrgView {
    /**
     * 设置城市广告
     *
     * @param data
     */
    void setBannerImg(CityBannerBean.ResultBean data);

    /**
     * 设置城市标签
     *
     * @param data
     */
    void setCityTags(List<CityTagBean.ResultBean> data);

    /**
     * 初始化搜索封面列表数据
     *
     * @param rows
     * @param page
     */
    void setSearchList(List<SearchBean.ResultBean.RowsBean> rows, int page);

    /**
     * 设置关注按钮
     *
     * @param isAttention
     * @param poi
     */
    void setOnAttention(boolean isAttention, int poi);

    /**
     * Called when the follow request fails, with the error code and message.
     */
    void requestAttenErr(int code, String message);

    /**
     * 设置更多列表数据
     *
     * @param rows
     */
    void setSearchMoreList(List<SearchBean.ResultBean.RowsBean> rows);

    /**
     * Called when a request succeeds; it receives no data.
     */
    void onSuccess();  //请求成功

    /**
     * Called on any failed request, with the error code and message.
     */
    void onFail(int code, String message);   //请求失败
}
