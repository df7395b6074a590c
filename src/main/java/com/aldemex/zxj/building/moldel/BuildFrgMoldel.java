/*
 * Loads the estate home page: city tags, a banner and the search list, plus load-more, filtered
 * search and follow toggles, all reported through RequestServiceListener. requestCityId starts the
 * chain. Only a tag reply flagged successful with code 2000 goes on to request the banner and the
 * first page of results, so a failed tag request leaves both unloaded. Each request reads the city
 * from the cached currentCityId value and registers its subscription with the base class.
 */
package com.aldemex.zxj.building.moldel;

import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BasePresenterIml;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.build.CityBannerBean;
import com.aldemex.zxj.bean.build.CityTagBean;
import com.aldemex.zxj.bean.build.SearchBean;
import com.aldemex.zxj.bean.myfrg.AttenBean;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * @des 区房首页业务逻辑
 */

public class BuildFrgMoldel extends BasePresenterIml implements IBuildFrgIml {
    public int mCityId;

    /**
     * @des 请求城市ID
     */
    @Override
    public void requestCityId(String cityName, RequestServiceListener listener) {
        // The city comes from the cache, with a default of 1; cityName is not used.
        int cityId = SPUtils.getInstance("cache").getInt("currentCityId", 1);
        // Stored on App before the tag request goes out.
        App.cityId = cityId;
        reuqsetCityTags(listener);
    }

    /**
     * 请求城市头部标签
     */
    @Override
    public void reuqsetCityTags(RequestServiceListener listener) {
        BaseRequest<CityTagBean> request = new BaseRequest<>("https://www.homes.example/mobile/api/item/tags", CityTagBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("cityId", String.valueOf(SPUtils.getInstance("cache").getInt("currentCityId")));
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<CityTagBean>() {
            @Override
            public void onSuccess(CityTagBean obj) {
                if (obj.isSuccess() && obj.getCode() == 2000) {
                    List<CityTagBean.ResultBean> result = obj.getResult();
                    // requestSuccess and the tags are delivered before the banner and list
                    // requests are started.
                    listener.requestSuccess();
                    listener.setCityTags(result);
                    requestBuildBanner(listener);
                    requestBuildSearch(listener);
                }
            }

            @Override
            public void onFail(int code, String errMsg) {

                // A network error is reported with the message "-11" instead of its text; other
                // codes pass their message through.
                if (code == ReCode.NET_ERROT_ERROR) {
                    listener.requestError(code, "-11");
                } else {
                    listener.requestError(code, errMsg);
                }
            }
        });

    }

    /**
     * @des 请求顶部图片
     */
    @Override
    public void requestBuildBanner(RequestServiceListener listener) {
        BaseRequest<CityBannerBean> request = new BaseRequest<>("https://www.homes.example/mobile/api/item/estate-advertisement", CityBannerBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("cityId", String.valueOf(SPUtils.getInstance("cache").getInt("currentCityId")));
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<CityBannerBean>() {
            @Override
            public void onSuccess(CityBannerBean obj) {
                // Only the first banner is used. A city without banners keeps the banner shown.
                if (obj.isSuccess() && obj.getCode() == 2000 && obj.getResult().size() > 0) {
                    CityBannerBean.ResultBean result = obj.getResult().get(0);
                    listener.setBannerImg(result);
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                listener.requestError(code, errMsg);
            }
        });
    }

    /**
     * @des 请求列表数据
     */
    @Override
    public void requestBuildSearch(RequestServiceListener listener) {
        BaseRequest<SearchBean> request = new BaseRequest<>("https://www.homes.example/mobile/api/item/search", SearchBean.class, 1);
        Map<String, String> map = new WeakHashMap<>();
        map.put("cityId", String.valueOf(SPUtils.getInstance("cache").getInt("currentCityId")));
        map.put("pageNo", "1");
        // First page of 20 rows with no tag filter; the total count is passed to setSearchList
        // along with the rows.
        map.put("pageSize", "20");
        map.put("tag", "");
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<SearchBean>() {
            @Override
            public void onSuccess(SearchBean obj) {
                listener.setSearchList(obj.getResult().getRows(), obj.getResult().getTotal());
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Every failure of this request is reported with the message "-11", whatever its
                // code.
                listener.requestError(code, "-11");
            }
        });
    }

    /**
     * 请求加载更多数据
     */
    @Override
    public void requestLoadMoerDatas(RequestServiceListener listener, WeakHashMap<String, String> map) {
        BaseRequest<SearchBean> request = new BaseRequest<>("https://www.homes.example/mobile/api/item/search", SearchBean.class, 1);
        // cityId is written into the caller's map and overrides any cityId already there; the page
        // number and other fields come from the caller.
        map.put("cityId", String.valueOf(SPUtils.getInstance("cache").getInt("currentCityId")));
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<SearchBean>() {
            @Override
            public void onSuccess(SearchBean obj) {
                // Only the rows reach setSearchMoreList, without the total.
                listener.setSearchMoreList(obj.getResult().getRows());
            }

            @Override
            public void onFail(int code, String errMsg) {
                listener.requestError(code, errMsg);
            }
        });
    }

    /**
     * 关注
     */
    @Override
    public void requestAttention(RequestServiceListener listener, String estateId, int focusFlag, int pos) {
        BaseRequest<AttenBean> requestAtten = new BaseRequest<>("https://www.homes.example/mobile/api/item/focus-estate", AttenBean.class, 1);
        WeakHashMap<String, String> attenMaps = new WeakHashMap<>();
        attenMaps.put("estateId", estateId);
        // focusFlag is sent as its decimal string; pos is not sent and is only echoed back to
        // setIsAttention.
        attenMaps.put("sendFlag", String.valueOf(focusFlag));
        requestAtten.execute(attenMaps);
        addSubscription(requestAtten.getSubscribe());
        requestAtten.setResultCallback(new ResultCallback<AttenBean>() {
            @Override
            public void onSuccess(AttenBean obj) {
                // As on the map screen, "remove" means unfollowed and any other result means
                // followed.
                if ("remove".equals(obj.getResult())) {
                    listener.setIsAttention(false, pos);
                } else {
                    listener.setIsAttention(true, pos);
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Follow failures use their own callback, not requestError.
                listener.requestAttenErr(code, errMsg);
            }
        });
    }

    @Override
    public void requestBuildSearch(RequestServiceListener listener, WeakHashMap<String, String> map) {
        BaseRequest<SearchBean> request = new BaseRequest<>("https://www.homes.example/mobile/api/item/search", SearchBean.class, 1);
        // Same cityId override as load-more, but the rows and the total go to setSearchList.
        map.put("cityId", String.valueOf(SPUtils.getInstance("cache").getInt("currentCityId")));
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<SearchBean>() {
            @Override
            public void onSuccess(SearchBean obj) {
                listener.setSearchList(obj.getResult().getRows(), obj.getResult().getTotal());
            }

            // Failures of this filtered search reach no callback.
            @Override
            public void onFail(int code, String errMsg) {
            }
        });
    }
}
