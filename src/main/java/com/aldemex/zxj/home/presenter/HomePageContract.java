/*
 * Pairs the home page view with its presenter. Most presenter methods take a city or estate id and
 * report back through a matching show method on the View. getCoupon, getMessageList and deleteMsg
 * instead hand their result to a DataSource.Callback that the caller passes in.
 */
package com.aldemex.zxj.home.presenter;

import com.aldemex.zxj.base.BasePresenter;
import com.aldemex.zxj.base.BaseView;
import com.aldemex.zxj.bean.home.BuyProgressBean;
import com.aldemex.zxj.bean.home.HomeBannerBean;
import com.aldemex.zxj.bean.home.MatchCity;
import com.aldemex.zxj.home.model.DataSource;
import com.aldemex.zxj.home.model.bean.CouponBean;
import com.aldemex.zxj.home.model.bean.LatestHouseBean;
import com.aldemex.zxj.home.model.bean.RecommendProgressBean;
import com.aldemex.zxj.home.model.bean.ShortCutBean;

import java.util.ArrayList;
import java.util.List;

public interface HomePageContract {

    interface View extends BaseView<HomePageContract.Presenter> {
        /**
         * Takes an ArrayList specifically, while the other list methods take List.
         */
        void showBannerView(ArrayList<HomeBannerBean.HomeBannerDetail> bannerUrl);

        //定位当前城市和获取定位城市的ID
        void showCurrentCityView(MatchCity.CityInfo cityInfo);

        void showLatestHouseView(LatestHouseBean latestHouse);

        void showShortCutView(List<ShortCutBean.ResultBean.ItemsBean> shortCut);

        void showAttentionView(boolean isAttention);

        void showBuyProcessView(BuyProgressBean.BuyProgressDetail buyProcess);

        void showCouponView(List<CouponBean.Detail> couponBean);

        void showRecommendProgressView(RecommendProgressBean.RecommendProgressDetail recommendProgress);

        void showMsgIcon(boolean isHasMsg, int status);
    }

    interface Presenter extends BasePresenter {
        void setBuyProgressData(String estateId);

        void setBannerUrl(String cityId);

        void setLatestHouse(String cityId);

        void setShortCutData(String cityId, int position);

        void setAttention(String estateId, int flag);

        void setCurrentCity();

        void setRecommendProgressData(String cityId);

        void setCouponData(String estateId);

        void setMsgIcon();

        void getRoomTypePicture(String roomTypeId);

        void getBuildingPicture(String estateId);

        /**
         * These three use the raw Callback type, so the result reaches the caller's callback
         * unchecked rather than through a View method.
         */
        void getCoupon(DataSource.Callback callback, String estateId);

        void getMessageList(DataSource.Callback callback, int page, int pageSize);

        void deleteMsg(DataSource.Callback callback, long recordId, int type);
    }

}
