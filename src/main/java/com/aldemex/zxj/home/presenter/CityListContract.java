/*
 * Pairs the city-picker screen with its presenter. The presenter supplies hot cities, recently
 * visited cities and the located city, and the view shows them.
 */
package com.aldemex.zxj.home.presenter;

import com.aldemex.zxj.base.BasePresenter;
import com.aldemex.zxj.base.BaseView;
import com.aldemex.zxj.bean.home.CityListBean;
import com.aldemex.zxj.bean.home.SavedCityBean;

import java.util.List;

public interface CityListContract {

    interface View extends BaseView<Presenter> {

        void showHotCityView(CityListBean.CityListBeanDetail hotCities);

        void showHistoricalView(List<SavedCityBean> historicalCities);

        /**
         * Asks the view to redraw after the presenter has changed the shared location fields in
         * App.
         */
        void refreshData();
    }

    interface Presenter extends BasePresenter {

        //加载历史访问城市数据
        void setHistoricalData();

        //加载城市列表数据
        void cityListData();

        //加载GPS定位数据
        void setGpsData();
    }
}
