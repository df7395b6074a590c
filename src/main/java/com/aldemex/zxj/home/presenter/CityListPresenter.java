/*
 * Drives the city-picker screen. It reads the visited-city history from the "cache" preferences,
 * keeps the fetched city list in the static App.CITY_LIST, and resolves the GPS city through
 * DataSource.locateCity followed by verifyCity. start runs setGpsData. That method starts location
 * only while App.CLICK_STATUS is non-zero and, on every path, then calls setHistoricalData and
 * cityListData. Location results reach the view through the static App fields and a later
 * refreshData call.
 */
package com.aldemex.zxj.home.presenter;

import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.bean.home.CityListBean;
import com.aldemex.zxj.bean.home.MatchCity;
import com.aldemex.zxj.bean.home.SavedCityBean;
import com.aldemex.zxj.home.model.DataRepository;
import com.aldemex.zxj.home.model.DataSource;

import java.util.ArrayList;
import java.util.List;

public class CityListPresenter implements CityListContract.Presenter {

    private static final String TAG = CityListPresenter.class.getSimpleName();
    private CityListContract.View mView;
    private DataSource mDataSource;
    private SPUtils mSP;

    public CityListPresenter(CityListContract.View view) {
        mView = view;
        mDataSource = new DataRepository();
        // Registers with the view inside the constructor, so creating this presenter is enough to
        // link the two.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        setGpsData();
    }

    @Override
    public void setHistoricalData() {
        try {
            mSP = SPUtils.getInstance("cache");
            String historicalCity = mSP.getString("historicalCity", "");
            String cityId = mSP.getString("historicalCityID", "");

            // names and ids are stored as ':'-separated lists in the same order
            String[] historicalCitys = historicalCity.split(":");
            String[] cityIds = cityId.split(":");

            // The raw id string is tested here, not the split array, because "".split(":") still
            // yields one empty element. Example: names "A:B" and ids "3:7" give (A,3) and (B,7).
            if (cityId.length() <= 0) {
                mView.showHistoricalView(null);
            } else {
                List<SavedCityBean> savedCityBeens = new ArrayList<>();

                // The loop runs over the ids. Extra names are ignored, while fewer names than ids,
                // or a non-numeric id, throws and lands in the catch, which shows null instead of
                // a partial list.
                for (int i = 0; i < cityIds.length; i++) {
                    SavedCityBean savedCityBean = new SavedCityBean(historicalCitys[i], Integer.valueOf(cityIds[i]));
                    savedCityBeens.add(savedCityBean);
                }
                mView.showHistoricalView(savedCityBeens);
            }
        } catch (Exception e) {
            mView.showHistoricalView(null);
        }
    }

    @Override
    public void cityListData() {
        // App.CITY_LIST is a process-wide cache. Only a successful query fills it, so after a
        // failure it stays null and the next call queries again.
        if (App.CITY_LIST == null) {
            mView.openLoading();
            mDataSource.queryCityList(new DataSource.Callback<CityListBean>() {
                @Override
                public void onSuccess(CityListBean cityListBean) {
                    mView.closeLoading();
                    App.CITY_LIST = cityListBean.getResult();
                    mView.showHotCityView(cityListBean.getResult());
                }

                @Override
                public void onFail(int code, String errMsg) {
                    mView.closeLoading();
                    LogUtils.e("PBL", "code = " + code + "\t errMsg = " + errMsg);
                    mView.showHotCityView(null);
                }
            });
        } else {
            mView.showHotCityView(App.CITY_LIST);
        }
    }

    @Override
    public void setGpsData() {
        // Location runs while CLICK_STATUS is non-zero. A verified match sets it to 0, and later
        // calls then skip location.
        if (App.CLICK_STATUS != 0) {
            mView.openLoading();
            mDataSource.locateCity(new DataSource.Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    LogUtils.e(TAG, "定位到的城市：" + data);
                    mView.closeLoading();
                    mDataSource.verifyCity(new DataSource.Callback<MatchCity>() {
                        @Override
                        public void onSuccess(MatchCity matchCity) {
                            MatchCity.CityInfo cityInfo = matchCity.getResult();
                            // Takes the text before the first 市 and compares it with the verified
                            // city name. Example: "X市" becomes "X", which matches a city named
                            // "X".
                            String[] split = data.split("市");
                            if (cityInfo.getCityName().equals(split[0])) {
                                App.LOCATION_CITY = cityInfo.getCityName();
                                App.CLICK_STATUS = 0;
                                App.GPS_CITY_ID = cityInfo.getId();
                            } else {
                                // -1 is non-zero, so the next setGpsData call tries location
                                // again.
                                App.CLICK_STATUS = -1;
                                App.LOCATION_CITY = "当前城市无示例房源";
                            }

                            mView.refreshData();
                        }

                        @Override
                        public void onFail(int code, String errMsg) {
                            // A failed verifyCity only closes loading. refreshData is not called
                            // on this path, and the App location fields are left as they were.
                            mView.closeLoading();
                        }
                    }, data);
                }

                @Override
                public void onFail(int code, String errMsg) {
                    // On failure the GPS cell is cleared and loading closed.
                    App.LOCATION_CITY = null;
                    mView.closeLoading();
                    mView.refreshData();
                }
            });
        }

        // These run right after location is requested, whether or not it was, so history and city
        // list do not wait for location.
        setHistoricalData();
        cityListData();
    }
}
