/*
 * Forwards the building screen's requests (city lookup, tags, banner, search, load-more and follow
 * toggles) to a BuildFrgMoldel, always passing itself as the RequestServiceListener. Every
 * callback from that listener goes to the IBuildFrgView unchanged. The only value the presenter
 * supplies itself is the current city name, read from local storage just before the city request.
 */
package com.aldemex.zxj.building.presenter;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.bean.build.CityBannerBean;
import com.aldemex.zxj.bean.build.CityTagBean;
import com.aldemex.zxj.bean.build.SearchBean;
import com.aldemex.zxj.building.iview.IBuildFrgView;
import com.aldemex.zxj.building.moldel.BuildFrgMoldel;
import com.aldemex.zxj.building.moldel.IBuildFrgIml;

import java.util.List;
import java.util.WeakHashMap;

public class BuildFrgPresenter implements IBuildFrgIml.RequestServiceListener {


    private IBuildFrgView iBuildFrgView;
    private BuildFrgMoldel buildFrgMoldel;

    public BuildFrgPresenter(IBuildFrgView iBuildFrgView) {
        this.iBuildFrgView = iBuildFrgView;
        buildFrgMoldel = new BuildFrgMoldel();
    }

    public void requestService() {
        // Reads the city saved under "currentCity" in the "cache" SPUtils store and passes it to
        // the model as is.
        String citysName = SPUtils.getInstance("cache").getString("currentCity");
        buildFrgMoldel.requestCityId(citysName, this);
    }


    public void unsubscrible() {
        buildFrgMoldel.unsubscrible();
    }

    public void requestTags() {
        buildFrgMoldel.reuqsetCityTags(this);
    }

    public void requestBuildBanner() {
        buildFrgMoldel.requestBuildBanner(this);
    }

    public void requestBuildSearch() {
        buildFrgMoldel.requestBuildSearch(this);
    }

    /**
     * The no-argument overload leaves the query to the model; this one hands over the caller's
     * parameter map.
     */
    public void requestBuildSearch(WeakHashMap<String, String> weakHashMap) {
        buildFrgMoldel.requestBuildSearch(this, weakHashMap);
    }

    public void requestBuildLoadMore(WeakHashMap<String, String> weakHashMap) {
        buildFrgMoldel.requestLoadMoerDatas(this, weakHashMap);
    }

    /**
     * pos travels with the request, and setIsAttention later receives a pos back, so the view can
     * match the answer to one item in its list.
     */
    public void requestAttention(String estateId, int focusFlag, int pos) {
        buildFrgMoldel.requestAttention(this, estateId, focusFlag, pos);
    }

    @Override
    public void requestSuccess() {
        iBuildFrgView.onSuccess();
    }

    @Override
    public void requestError(int code, String message) {
        iBuildFrgView.onFail(code, message);
    }

    @Override
    public void setCityTags(List<CityTagBean.ResultBean> cityTagList) {
        iBuildFrgView.setCityTags(cityTagList);
    }

    @Override
    public void setBannerImg(CityBannerBean.ResultBean bannerImg) {
        iBuildFrgView.setBannerImg(bannerImg);
    }

    @Override
    public void setSearchList(List<SearchBean.ResultBean.RowsBean> searchList, int total) {
        iBuildFrgView.setSearchList(searchList, total);
    }

    @Override
    public void setSearchMoreList(List<SearchBean.ResultBean.RowsBean> moreList) {
        iBuildFrgView.setSearchMoreList(moreList);
    }

    @Override
    public void setIsAttention(boolean success, int pos) {
        iBuildFrgView.setOnAttention(success, pos);
    }

    @Override
    public void requestAttenErr(int code, String errMsg) {
        // Follow failures have their own view callback, separate from the onFail used by
        // requestError.
        iBuildFrgView.requestAttenErr(code, errMsg);
    }


}
