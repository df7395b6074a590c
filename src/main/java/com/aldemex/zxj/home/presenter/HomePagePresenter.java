/*
 * Loads the home page as a chain of asynchronous requests. The city comes first, either from the
 * cached name and id or by locating and then matching the location. Then banner, shortcut entries,
 * recommended buildings, buying steps, coupons and latest houses load one after another, each
 * started from the previous step's success or failure callback. A failed section gets null, so the
 * view can show it empty while the chain goes on; a banner failure is the one step that ends the
 * chain. Message, attention and picture calls pass straight through to the data source, some with
 * view updates.
 */
package com.aldemex.zxj.home.presenter;

import android.text.TextUtils;

import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.NetworkUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.bean.home.BuyProgressBean;
import com.aldemex.zxj.bean.home.HomeBannerBean;
import com.aldemex.zxj.bean.home.MatchCity;
import com.aldemex.zxj.bean.home.SavedCityBean;
import com.aldemex.zxj.constant.ResourceConstant;
import com.aldemex.zxj.home.model.DataRepository;
import com.aldemex.zxj.home.model.DataSource;
import com.aldemex.zxj.home.model.bean.CouponBean;
import com.aldemex.zxj.home.model.bean.LatestHouseBean;
import com.aldemex.zxj.home.model.bean.RecommendProgressBean;
import com.aldemex.zxj.home.model.bean.ShortCutBean;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagePresenter implements HomePageContract.Presenter {
    private static final String TAG = HomePagePresenter.class.getSimpleName();
    /**
     * May be null: MessageActivity builds this presenter without a view and uses only the calls
     * that report through a passed callback.
     */
    private HomePageContract.View mView;
    /**
     * Built here as a DataRepository; unsubscrible casts it back to that type, so it must stay
     * one.
     */
    private DataSource mDataSource;


    /**
     * The presenter hands itself to the view only when a view is given.
     */
    public HomePagePresenter(HomePageContract.View view) {
        this.mView = view;
        mDataSource = new DataRepository();
        if (mView != null) {
            mView.setPresenter(this);
        }
    }

    //取消订阅操作每一次网络请求的异步线程
    public void unsubscrible() {
        ((DataRepository) mDataSource).unsubscrible();
    }

    @Override
    public void start() {
        //获取当前定位城市名称
        setCurrentCity();
        // The unread count is requested alongside the city chain, and its success also closes the
        // loading view.
        setMsgIcon();
    }

    @Override
    public void setCurrentCity() {
        //获取当前定位城市名称
        String cityName = SPUtils.getInstance("cache").getString("currentCity");
        int id = SPUtils.getInstance("cache").getInt("currentCityId");

        // When offline, the network view is shown and no request or loading indicator is started.
        if (!NetworkUtils.isConnected()) {
            mView.showNetWorkView();
        } else if (!TextUtils.isEmpty(cityName)) {
            mView.openLoading();
            MatchCity.CityInfo currentCityBean = new MatchCity.CityInfo();
            currentCityBean.setCityName(cityName);
            currentCityBean.setId(id);
            mView.showCurrentCityView(currentCityBean);
            App.getInstance().setCityId(id);
            //重新获取新的定位图片
            String cityId = String.valueOf(id);
            setBannerUrl(cityId);
        } else {
            // With no cached city, the location result is passed to verifyCity to match it to a
            // known city.
            mView.openLoading();
            //定位当前城市
            mDataSource.locateCity(new DataSource.Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    //匹配当前城市位置
                    mDataSource.verifyCity(new DataSource.Callback<MatchCity>() {
                        @Override
                        public void onSuccess(MatchCity data) {
                            //获取当前的城市定位
                            MatchCity.CityInfo result = data.getResult();
                            // The trimmed name is cached, so the next start takes the cached-city
                            // branch.
                            SPUtils.getInstance("cache").put("currentCity", result.getCityName().trim());
                            SPUtils.getInstance("cache").put("currentCityId", result.getId());
                            mView.showCurrentCityView(result);
                            App.getInstance().setCityId(result.getId());
                            // The located city reaches every tab as a city change; the home
                            // page's own handler loads the banner and the rest of the chain.
                            EventBus.getDefault().post(new SavedCityBean(result.getCityName(), result.getId()));
                        }

                        @Override
                        public void onFail(int code, String errMsg) {
                            mView.closeLoading();
                            mView.showNetWorkView();
                        }
                    }, data);
                }

                // A location failure ends the load as a failed city match does.
                @Override
                public void onFail(int code, String errMsg) {
                    mView.closeLoading();
                    mView.showNetWorkView();
                }
            });
        }
    }

    //设置短菜单列表数据
    @Override
    public void setShortCutData(final String cityId, int type) {
        //快捷入口编号到图标资源的映射
        final WeakHashMap<Integer, Integer> map = new WeakHashMap<>();
        //初始化map集合
        for (int i = 0; i < ResourceConstant.SHORT_CUT_ICON.length; i++) {
            // Entry ids start at 1, so icon index i maps to id i + 1; for example id 3 gets
            // SHORT_CUT_ICON[2], and an id past the array's length gets no icon.
            map.put(i + 1, ResourceConstant.SHORT_CUT_ICON[i]);
        }

        mDataSource.setShortCutItem(new DataSource.Callback<ShortCutBean>() {
            @Override
            public void onSuccess(ShortCutBean data) {
                List<ShortCutBean.ResultBean> resultBean = data.getResult();
                List<ShortCutBean.ResultBean.ItemsBean> items = new ArrayList<>();
                // A null result gives no items, and the chain goes on to the later sections.
                if (resultBean != null) {
                    for (ShortCutBean.ResultBean bean : resultBean) {
                        // Only groups of type 0 are shown, and items with entry id 0 are skipped.
                        if (bean.getType() == 0) {
                            List<ShortCutBean.ResultBean.ItemsBean> beanItems = bean.getItems();
                            for (ShortCutBean.ResultBean.ItemsBean beanItem : beanItems) {
                                if (beanItem.getShortcutEntryId() != 0) {
                                    beanItem.setRes(map.get(beanItem.getShortcutEntryId()));
                                    items.add(beanItem);
                                }
                            }
                        }
                    }
                }
                // A null result gives an empty list here, while a failed request passes null.
                mView.showShortCutView(items);
                //设置推荐楼栋
                setRecommendProgressData(cityId);
            }

            @Override
            public void onFail(int code, String errMsg) {
                // The chain goes on after a failure, so one missing section does not block the
                // ones after it.
                mView.showShortCutView(null);
                setRecommendProgressData(cityId);
            }
        }, cityId, type);
    }


    //设置推荐楼栋长方形列表
    @Override
    public void setRecommendProgressData(final String cityId) {
        mDataSource.setRecommendProgress(new DataSource.Callback<RecommendProgressBean>() {
            @Override
            public void onSuccess(RecommendProgressBean data) {
                // The result list is passed as received; the next section is requested only after
                // the view has it.
                mView.showRecommendProgressView(data.getResult());
                //设置购房流程的数据源View
                setBuyProgressData(cityId);
            }

            @Override
            public void onFail(int code, String errMsg) {
                LogUtils.e("PBL", "setRecommendProgressData code=" + code + "\t errMsg=" + errMsg);
                mView.showRecommendProgressView(null);
                //设置购房流程的数据源View
                setBuyProgressData(cityId);
            }
        });
    }

    @Override
    public void setBuyProgressData(final String cityId) {
        mDataSource.setBuyProgress(new DataSource.Callback<BuyProgressBean>() {
            @Override
            public void onSuccess(BuyProgressBean data) {
                mView.showBuyProcessView(data.getResult());
                //设置优惠数据
                setCouponData(cityId);
            }

            @Override
            public void onFail(int code, String errMsg) {
                LogUtils.e("PBL", "setBuyProgressData code=" + code + "\t errMsg=" + errMsg);
                mView.showBuyProcessView(null);
                //设置优惠数据
                setCouponData(cityId);
            }
        });

    }

    @Override
    public void setCouponData(final String cityId) {
        mDataSource.setCouponData(new DataSource.Callback<CouponBean>() {
            @Override
            public void onSuccess(CouponBean data) {
                List<CouponBean.Detail> result = data.getResult();
                mView.showCouponView(result);
                //设置最新楼盘数据解析
                setLatestHouse(cityId);
            }

            @Override
            public void onFail(int code, String errMsg) {
                LogUtils.e("PBL", "code=" + code + "\t errMsg=" + errMsg);
                mView.showCouponView(null);
                setLatestHouse(cityId);
            }
        }, cityId);
    }

    //获取优惠碎片的数据
    @Override
    public void getCoupon(DataSource.Callback callback, String goodsId) {
        // The caller's callback gets the reply directly; the view is not touched.
        mDataSource.getCoupon(callback, goodsId);

    }

    //设置关注和/取消关注
    @Override
    public void setAttention(String estateId, int focusFlag) {
        mDataSource.setAttention(new DataSource.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.e("PBL", "setAttention data=" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // "remove" means attention was removed and any other result means it is set; a
                    // reply without "result", or one that fails to parse, leaves the view
                    // unchanged.
                    if (jsonObject.has("result")) {
                        String result = jsonObject.getString("result");
                        if ("remove".equals(result)) {
                            mView.showAttentionView(false);
                        } else {
                            mView.showAttentionView(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Not-logged-in failures are expected and are not logged.
                if (code != ReCode.NOT_LOGIN) {
                    LogUtils.e("PBL", "setAttention code=" + code + "\t errMsg=" + errMsg);
                }
            }
        }, estateId, focusFlag);
    }

    @Override
    public void getMessageList(DataSource.Callback callback, int pageNum, int pageSize) {
        mDataSource.getMsgList(callback, pageNum, pageSize);
    }

    @Override
    public void deleteMsg(DataSource.Callback callback, long id, int type) {
        // Type 0 deletes the message and any other type marks it read; both send the same id and
        // callback.
        mDataSource.deleteMsg(callback, type == 0 ? "https://api.example/mobile/api/message/deleteMessage"
                : "https://api.example/mobile/api/message/readMessage", id);
    }

    @Override
    public void setMsgIcon() {
        mDataSource.getMsgNotReadList(new DataSource.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                //acitivity 通知
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("result")) {
                        // The count drives both the icon and its number; for example 3 shows the
                        // icon with 3, and 0 hides it.
                        int result = jsonObject.getInt("result");
                        mView.showMsgIcon(result > 0, result);
                        mView.closeLoading();
                    }
                } catch (JSONException e) {
                    mView.showMsgIcon(false, 0);
                    mView.closeLoading();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                LogUtils.e("PBL", "setMsgIcon: code=" + code + "\t errMsg=" + errMsg);
                // A failed request hides the icon but leaves the loading view as it is.
                mView.showMsgIcon(false,0);
            }
        });
    }

    @Override
    public void getBuildingPicture(String easteId) {
        // No callback is passed; the data source handles the reply itself.
        mDataSource.getBuildingPicture(easteId);
    }

    @Override
    public void getRoomTypePicture(String easteId) {
        mDataSource.getRoomTypePicture(easteId);
    }

    @Override
    public void setBannerUrl(final String cityId) {
        mDataSource.setBanner(new DataSource.Callback<HomeBannerBean>() {
            @Override
            public void onSuccess(HomeBannerBean bean) {
                // Banner success moves the chain on to shortcut entries of type 0.
                ArrayList<HomeBannerBean.HomeBannerDetail> result = bean.getResult();
                mView.showBannerView(result);
                //获取短的菜单数据
                setShortCutData(cityId, 0);
            }

            @Override
            public void onFail(int code, String errMsg) {
                LogUtils.e("code=" + code + "\t errMsg=" + errMsg);
                mView.showBannerView(null);
                // The chain stops here, so no later section is requested after a banner failure.
                mView.closeLoading();
            }
        }, cityId);
    }

    //设置最新楼盘的数据
    @Override
    public void setLatestHouse(String cityId) {
        mDataSource.setLatestHouse(new DataSource.Callback<LatestHouseBean>() {
            @Override
            public void onSuccess(LatestHouseBean data) {
                // The last link in the chain, and it closes loading on either outcome.
                mView.showLatestHouseView(data);
                mView.closeLoading();
            }

            @Override
            public void onFail(int code, String errMsg) {
                LogUtils.e("PBL", "LatestHouse: code=" + code + "\t errMsg=" + errMsg);
                mView.showLatestHouseView(null);
                mView.closeLoading();
            }
        }, cityId);
    }
}
