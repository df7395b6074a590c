/*
 * Declares the home page model and its RequestServiceListener callbacks. In BuildFrgMoldel,
 * requestCityId leads to the tag request, and a successful tag reply triggers the banner request
 * and the first search page.
 */
package com.aldemex.zxj.building.moldel;

import com.aldemex.zxj.bean.build.CityBannerBean;
import com.aldemex.zxj.bean.build.CityTagBean;
import com.aldemex.zxj.bean.build.SearchBean;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Each method reports through the listener passed in rather than through a return value, and some
 * results arrive only after earlier calls succeed.
 */
public interface IBuildFrgIml {
    /**
     * 请求城市ID
     */
    void requestCityId(String cityName, RequestServiceListener listener);

    /**
     * 请求城市Tags
     */
    void reuqsetCityTags(RequestServiceListener listener);

    /**
     * 请求顶部Banner图片
     */
    void requestBuildBanner(RequestServiceListener listener);


    /**
     * 请求搜索栏数据
     */
    void requestBuildSearch(RequestServiceListener listener);

    /**
     * Overload for filtered searches: the caller's map is sent with cityId added, results go to
     * setSearchList with the total, and failures are not reported.
     */
    void requestBuildSearch(RequestServiceListener listener, WeakHashMap<String, String> map);

    /**
     * 加载更多
     */
    void requestLoadMoerDatas(RequestServiceListener listener, WeakHashMap<String, String> searchMapPost);

    /**
     * 关注
     */
    void requestAttention(RequestServiceListener listener, String estateId, int focusFlag, int pos);

    /**
     * @des 请求listenter
     */
    interface RequestServiceListener {
        /**
         * 获取成功
         */
        void requestSuccess();

        /**
         * 显示顶部标签
         */
        void setCityTags(List<CityTagBean.ResultBean> result);

        /**
         * 设置顶部banner图片
         */
        void setBannerImg(CityBannerBean.ResultBean result);

        /**
         * 设置搜索结果列表
         */
        void setSearchList(List<SearchBean.ResultBean.RowsBean> result, int total);

        /**
         * 请求错误
         */
        void requestError(int code, String msg);

        /**
         * 设置加载更多数据
         */
        void setSearchMoreList(List<SearchBean.ResultBean.RowsBean> result);

        /**
         * 设置已经关注
         */
        void setIsAttention(boolean isAttention, int pos);

        /**
         * 请求关注错误通知
         */
        void requestAttenErr(int code, String msg);
    }
}
