/*
 * Application subclass that holds process-wide state. This includes the singleton, the login flag,
 * the cached account, city and location values, the picture-viewer tab data and WeChat profile
 * data. onCreate publishes the instance first, then initialises utilities, the push id, the image
 * loader and the push agent. It also registers lifecycle callbacks that tell ActivityManager which
 * activity is current. BaseRequest relies on that to open the login screen. AbstractRequest clears
 * account after a token refresh, so getAccount reloads the stored copy.
 */
package com.aldemex.zxj.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKPushAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseApplication;
import com.aldemex.xsxt.zxj.zxjlibrary.constant.Cfg;
import com.aldemex.xsxt.zxj.zxjlibrary.image.DisplayImageOptionsCfg;
import com.aldemex.xsxt.zxj.zxjlibrary.manager.ActivityManager;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.PackageUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.util.Preferences;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.Utils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.uuid.PushIdUtil;
import com.aldemex.zxj.bean.build.ViewPictureBean;
import com.aldemex.zxj.bean.build.ViewPictureTabBean;
import com.aldemex.zxj.bean.home.CityListBean;
import com.aldemex.zxj.bean.home.SavedCityBean;
import com.aldemex.zxj.home.model.bean.ShortCutBean;
import com.aldemex.zxj.jpush.JPushAgent;
import com.aldemex.zxj.login.model.bean.WeChatInfoBean;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class App extends BaseApplication {

    private static App mInstance;
    /**
     * Set from the stored "islogin" flag at startup. BaseRequest reads it to choose between the
     * logout dialog and the login screen.
     */
    public boolean isLogIn = false;
    public static int loginFlag = 0;
    /**
     * In-memory copy filled lazily by getAccount. Setting it to null makes the next getAccount
     * read Preferences again.
     */
    public AccountInfo account;
    public boolean isGpsOpen = false;
    /**
     * It is static although it is set through an instance method, so every reader shares one
     * value, starting at 1.
     */
    public static int cityId = 1;
    public static int cityId1 = 1;
    public List<ShortCutBean.ResultBean> mResultBeans;
    public int clickLogin = -1;
    /**
     * Keyed by Integer, with one PhotoView list per key for the picture viewer.
     */
    private ArrayMap<Integer, ArrayList<PhotoView>> mImgMap;
    private ArrayMap<Integer, ArrayList<ViewPictureBean.Detail.ListBean>> mMap;
    public static CityListBean.CityListBeanDetail CITY_LIST;
    public static List<SavedCityBean> HISTORIC_DATA;
    private String uuid;
    public static String LOCATION_CITY = "定位中...";
    public double longitude;
    public double latitude;
    public static int CLICK_STATUS = -1;
    public static int GPS_CITY_ID = -1;
    public static boolean isFirstBuyLoad = false;
    public static boolean isFirstCouponLoad = false;
    private WeChatInfoBean mWeChatInfo;
    private String mWechatHeadImgUrl;

    public void setCityId(int id) {
        this.cityId = id;
    }

    public List<ShortCutBean.ResultBean> getmResultBeans() {
        return mResultBeans;
    }

    public void setmResultBeans(List<ShortCutBean.ResultBean> mResultBeans) {
        this.mResultBeans = mResultBeans;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return mInstance;
    }

    private ArrayList<ViewPictureTabBean> mTabBeans;

    /**
     * There is no lazy creation here, unlike getViewPic, so this returns null until
     * setViewPicTabName is called.
     */
    public ArrayMap<Integer, ArrayList<ViewPictureBean.Detail.ListBean>> getViewPicTabName() {
        return mMap;
    }

    public void setViewPicTabName(ArrayMap<Integer, ArrayList<ViewPictureBean.Detail.ListBean>> name) {
        this.mMap = name;
    }

    public ArrayMap<Integer, ArrayList<PhotoView>> getViewPic() {
        // Created on demand so callers never get null, even after setViewPic(null).
        if (mImgMap == null) mImgMap = new ArrayMap<>();
        return mImgMap;
    }

    public void setViewPic(ArrayMap<Integer, ArrayList<PhotoView>> viewPic) {
        this.mImgMap = viewPic;
    }

    public void setTabBeans(ArrayList<ViewPictureTabBean> mTabBeans) {
        this.mTabBeans = mTabBeans;
    }

    public ArrayList<ViewPictureTabBean> getTabBeans() {
        // Same lazy creation as getViewPic, so this never returns null.
        if (mTabBeans == null) mTabBeans = new ArrayList<>();
        return mTabBeans;
    }

    @Override
    public boolean isDebug() {
        return Cfg.isDebug;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate so the initialisers below and any code they trigger
        // can call getInstance.
        mInstance = App.this;
        Utils.init(mInstance);
        // May be empty; getUuid calls initPushId again in that case.
        uuid = PushIdUtil.initPushId(this);
        DisplayImageOptionsCfg.getInstance().initImageLoader(mInstance);
        setUpCanary();
        initJpushConfig();
        manageActivityLifeCycle();
        MobclickAgent.setDebugMode(true);
        // Read once here, so later writes to the preference do not update this field by
        // themselves.
        isLogIn = SPUtils.getInstance("cache").getBoolean("islogin");
        new LogUtils.Builder()
                .setLogSwitch(false);
    }

    private void manageActivityLifeCycle() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume is tracked, so the current activity is the most recently resumed
                // one.
                ActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void setUpCanary() {
    }

    private void initJpushConfig() {
        VKPushAgent.initAgent(new JPushAgent(this));
        // The push alias is set only on the package's first launch.
        if (PackageUtil.isFirstLaunch(this)) {
            VKPushAgent.getInstance().setAlias(this, "", null);
        }
    }

    public AccountInfo getAccount() {
        // The first call reads the "account" object from Preferences, and later calls reuse the
        // field until someone sets it to null.
        if (account != null) {
            return account;
        } else {
            account = Preferences.getObjectCache(App.this, "account", AccountInfo.class);
            return account;
        }
    }

    public String getUuid() {
        // The regenerated id is returned but not stored, so while uuid stays empty every call runs
        // initPushId again.
        return TextUtils.isEmpty(uuid) ? PushIdUtil.initPushId(this) : uuid;
    }

    public void setWeChatInfo(WeChatInfoBean bean) {
        mWeChatInfo = bean;
    }

    public WeChatInfoBean getWeChatInfo() {
        return mWeChatInfo;
    }

    public void setWechatHeadImgUrl(String url) {
        mWechatHeadImgUrl = url;
    }

    public String getWechatHeadImgUrl() {
        return mWechatHeadImgUrl;
    }
}
