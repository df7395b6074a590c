/*
 * Serves the home screens' data, mostly by building one BaseRequest per call from an endpoint, a
 * response bean class and a parameter map. Most methods follow the same order: execute with the
 * map, hand the request's subscription to addSubscription from the base class, then attach the
 * caller's callback. locateCity goes through BaiduLocation instead. The two picture methods keep
 * the response to themselves, turning it into PhotoView lists with Glide and storing them on App
 * rather than returning them. The class is also a ResultCallback that forwards both outcomes to
 * the mCallback field.
 */
package com.aldemex.zxj.home.model;

import android.support.v4.util.ArrayMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseApplication;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BasePresenterIml;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.AccessTokenCheckBean;
import com.aldemex.zxj.bean.build.RoomTypeBean;
import com.aldemex.zxj.bean.build.ViewPictureBean;
import com.aldemex.zxj.bean.build.ViewPictureTabBean;
import com.aldemex.zxj.bean.home.BuyProgressBean;
import com.aldemex.zxj.bean.home.CityListBean;
import com.aldemex.zxj.bean.home.HomeBannerBean;
import com.aldemex.zxj.bean.home.MatchCity;
import com.aldemex.zxj.home.model.bean.CouponBean;
import com.aldemex.zxj.home.model.bean.LatestHouseBean;
import com.aldemex.zxj.home.model.bean.MessageListBean;
import com.aldemex.zxj.home.model.bean.RecommendProgressBean;
import com.aldemex.zxj.home.model.bean.ShortCutBean;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import uk.co.senab.photoview.PhotoView;

public class DataRepository extends BasePresenterIml implements DataSource, ResultCallback {
    private Callback mCallback;

    /**
     * Creates a fresh BaiduLocation per call, starts it, then registers the city callback, which
     * the listener reads only when the result comes in.
     */
    @Override
    public void locateCity(final Callback callback) {
        BaiduLocation baiduLocation = new BaiduLocation();
        baiduLocation.initLocation();
        baiduLocation.setOnGetLocationCity(new BaiduLocation.OnGetLocationCity() {
            @Override
            public void getLocationCity(String city) {
                LogUtils.e("PBL", "定位到的城市：" + city);
                callback.onSuccess(city);
            }

            @Override
            public void onFail() {
                LogUtils.e("PBL", "定位失败");
                // A failed lookup still goes to onSuccess, with an empty city name; this path
                // never calls the callback's onFail, so callers tell failure apart by checking for
                // an empty string.
                callback.onSuccess("");
            }
        });
    }

    @Override
    public void verifyCity(Callback callback, String cityName) {
        // Sends cityName as the only parameter and lets the MatchCity response go straight to the
        // caller's callback.
        BaseRequest<MatchCity> request = new BaseRequest<>("https://www.app-host.example/mobile/api/item/cityinfo",
                MatchCity.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("cityName", cityName);
        request.execute(map);
        addSubscription(request.getSubscribe());
        // The caller's own Callback is attached, so both success and failure reach it without
        // passing through this class.
        request.setCallback(callback);
    }

    /**
     * Fetches an estate's images and sorts them into five tabs by imgLocation; nothing is returned
     * to a caller, and the result is only stored on App.
     */
    @Override
    public void getBuildingPicture(final String estateId) {
        BaseRequest<ViewPictureBean> request = new BaseRequest<>("https://www.app-host.example/mobile/api/item/estateimages",
                ViewPictureBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("estateId", estateId);
        map.put("imgType", "all");
        request.execute(map);
        addSubscription(request.getSubscribe());
        // This Callback keeps the response inside the repository instead of handing it to a
        // caller.
        request.setCallback(new Callback<ViewPictureBean>() {
            @Override
            public void onSuccess(ViewPictureBean data) {
                //tab项标题
                ArrayMap<Integer, ArrayList<ViewPictureBean.Detail.ListBean>> mTabData = new ArrayMap<>();
                // Keyed by the same tab index as mTabData, and each branch adds to a bean list and
                // its PhotoView list together, so entry i of both lists describes the same image.
                ArrayMap<Integer, ArrayList<PhotoView>> mImgData = new ArrayMap<>();
                ArrayList<ViewPictureBean.Detail.ListBean> template = new ArrayList<>();
                ArrayList<ViewPictureBean.Detail.ListBean> effect = new ArrayList<>();
                ArrayList<ViewPictureBean.Detail.ListBean> match = new ArrayList<>();
                ArrayList<ViewPictureBean.Detail.ListBean> plan = new ArrayList<>();
                ArrayList<ViewPictureBean.Detail.ListBean> real = new ArrayList<>();
                ArrayList<ViewPictureBean.Detail.ListBean> all = new ArrayList<>();

                ArrayList<PhotoView> imgTemplate = new ArrayList<>();
                ArrayList<PhotoView> imgEffect = new ArrayList<>();
                ArrayList<PhotoView> imgMatch = new ArrayList<>();
                ArrayList<PhotoView> imgPlan = new ArrayList<>();
                ArrayList<PhotoView> imgReal = new ArrayList<>();
                ArrayList<PhotoView> imgAll = new ArrayList<>();

                ViewPictureBean.Detail result = data.getResult();
                List<ViewPictureBean.Detail.ListBean> list = result.getList();
                // Each item needs a non-null imgLocation; an item whose value matches none of the
                // five names below is left out of every tab.
                for (ViewPictureBean.Detail.ListBean listBean : list) {
                    String imgLocation = listBean.getImgLocation();
                    if (imgLocation.equals("plan")) {
                        // The query string asks the image service for a copy resized to height 650
                        // before download.
                        String estateThumbnail = listBean.getImgPath() + "?x-oss-process=image/resize,h_650,limit_1";
                        plan.add(listBean);
                        // Each PhotoView is built on the application context and filled
                        // asynchronously by Glide, which shows the home_banner placeholder until
                        // the picture arrives.
                        PhotoView imageView = new PhotoView(BaseApplication.getInstance().getAppContext());
                        // override sets the decoded size to SizeUtils.dp2px(650) by
                        // SizeUtils.px2dpH(450); plan images use DiskCacheStrategy.NONE while the
                        // other four categories use ALL.
                        Glide.with(BaseApplication.getInstance().getAppContext())
                                .load(estateThumbnail)
                                .placeholder(R.mipmap.home_banner)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(SizeUtils.dp2px(650), SizeUtils.px2dpH(450))
                                .into(imageView);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imgPlan.add(imageView);
                    }
                    // The checks are separate ifs, but since the five names differ an item lands
                    // in at most one tab.
                    if (imgLocation.equals("match")) {
                        String estateThumbnail = listBean.getImgPath() + "?x-oss-process=image/resize,h_650,limit_1";
                        match.add(listBean);
                        PhotoView imageView = new PhotoView(BaseApplication.getInstance().getAppContext());
                        Glide.with(BaseApplication.getInstance().getAppContext())
                                .load(estateThumbnail)
                                .placeholder(R.mipmap.home_banner)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(SizeUtils.dp2px(650), SizeUtils.px2dpH(450))
                                .into(imageView);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imgMatch.add(imageView);
                    }
                    if (imgLocation.equals("effect")) {
                        String estateThumbnail = listBean.getImgPath() + "?x-oss-process=image/resize,h_650,limit_1";
                        effect.add(listBean);
                        PhotoView imageView = new PhotoView(BaseApplication.getInstance().getAppContext());
                        Glide.with(BaseApplication.getInstance().getAppContext())
                                .load(estateThumbnail)
                                .placeholder(R.mipmap.home_banner)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(SizeUtils.dp2px(650), SizeUtils.px2dpH(450))
                                .into(imageView);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imgEffect.add(imageView);
                    }
                    if (imgLocation.equals("real")) {
                        String estateThumbnail = listBean.getImgPath() + "?x-oss-process=image/resize,h_650,limit_1";
                        real.add(listBean);
                        PhotoView imageView = new PhotoView(BaseApplication.getInstance().getAppContext());
                        Glide.with(BaseApplication.getInstance().getAppContext())
                                .load(estateThumbnail)
                                .placeholder(R.mipmap.home_banner)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(SizeUtils.dp2px(650), SizeUtils.px2dpH(450))
                                .into(imageView);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imgReal.add(imageView);
                    }
                    if (imgLocation.equals("template")) {
                        // Template images differ from the rest: the requested height comes from
                        // SizeUtils.px2dpH(650) instead of the fixed 650.
                        String estateThumbnail = listBean.getImgPath() + "?x-oss-process=image/resize,h_" + SizeUtils.px2dpH(650) + ",limit_1";
                        template.add(listBean);
                        PhotoView imageView = new PhotoView(BaseApplication.getInstance().getAppContext());
                        Glide.with(BaseApplication.getInstance().getAppContext())
                                .load(estateThumbnail)
                                .placeholder(R.mipmap.home_banner)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(SizeUtils.dp2px(650), SizeUtils.px2dpH(450))
                                .into(imageView);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imgTemplate.add(imageView);
                    }
                }
                // Fixed tab order: 0 plan, 1 match, 2 effect, 3 real, 4 template. For items plan,
                // real, plan the result is {0:[p1,p2], 1:[], 2:[], 3:[r], 4:[]}, with empty tabs
                // kept.
                mTabData.put(0, plan);
                mTabData.put(1, match);
                mTabData.put(2, effect);
                mTabData.put(3, real);
                mTabData.put(4, template);

                mImgData.put(0, imgPlan);
                mImgData.put(1, imgMatch);
                mImgData.put(2, imgEffect);
                mImgData.put(3, imgReal);
                mImgData.put(4, imgTemplate);
                //将数据保存到全局App中
                App.getInstance().setViewPicTabName(mTabData);
                App.getInstance().setViewPic(mImgData);
            }

            // On failure neither App setter is called, so whatever pictures App held before stay,
            // and nothing is reported.
            @Override
            public void onFail(int code, String errMsg) {

            }
        });
    }

    /**
     * Builds one ViewPictureTabBean per room type, holding a label, the type's id and its
     * PhotoViews, and stores the list on App; like getBuildingPicture it reports nothing to a
     * caller.
     */
    @Override
    public void getRoomTypePicture(String estateId) {
        BaseRequest<RoomTypeBean> request = new BaseRequest<>("https://www.app-host.example/mobile/api/item/product-detail",
                RoomTypeBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("estateId", estateId);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(new Callback<RoomTypeBean>() {
            @Override
            public void onSuccess(RoomTypeBean data) {
                ArrayList<RoomTypeBean.Detail> result = data.getResult();
                ArrayList<ViewPictureTabBean> tabBeans = new ArrayList<>();
                for (RoomTypeBean.Detail d : result) {
                    String typeName = d.getStructureName();
                    String floorArea = d.getFloorArea();
                    ViewPictureTabBean tabBean = new ViewPictureTabBean();
                    // The label is the structure name, a tab character, the floor area and m², so
                    // name A with area 89 gives A, a tab, then 89m².
                    tabBean.setName(typeName + "\t" + floorArea + "m²");
                    ArrayList<PhotoView> imgData = new ArrayList<>();
                    List<RoomTypeBean.Detail.ItemRoomTypeImageListBean> itemRoomTypeImageList = d.getItemRoomTypeImageList();
                    for (RoomTypeBean.Detail.ItemRoomTypeImageListBean itemRoomTypeImageListBean : itemRoomTypeImageList) {
                        // Same resize request and Glide settings as the building pictures, with
                        // disk caching on.
                        String estateThumbnail = itemRoomTypeImageListBean.getImgPath() + "?x-oss-process=image/resize,h_650,limit_1";
                        PhotoView imageView = new PhotoView(BaseApplication.getInstance().getAppContext());
                        Glide.with(BaseApplication.getInstance().getAppContext())
                                .load(estateThumbnail)
                                .placeholder(R.mipmap.home_banner)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(SizeUtils.dp2px(650), SizeUtils.px2dpH(450))
                                .into(imageView);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imgData.add(imageView);
                    }
                    // Images keep the response's order within each type, and the tab beans keep
                    // the order of result.
                    tabBean.setmImgData(imgData);
                    tabBean.setId(d.getId());
                    tabBeans.add(tabBean);
                }
                //将数据保存成全局变量
                App.getInstance().setTabBeans(tabBeans);
            }

            // Failure leaves App's earlier tab beans in place.
            @Override
            public void onFail(int code, String errMsg) {

            }
        });
    }

    @Override
    public void setBanner(Callback callback, String cityId) {
        // Banner ads for one city; the HomeBannerBean goes to the caller's callback as parsed.
        BaseRequest<HomeBannerBean> request = new BaseRequest<>("https://www.app-host.example/mobile/api/advertisement/queryAdvertisementByCityId",
                HomeBannerBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("cityId", cityId);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    @Override
    public void queryCityList(Callback callback) {
        // Sends an empty parameter map, and unlike the other requests here its subscription is not
        // passed to addSubscription.
        BaseRequest<CityListBean> request = new BaseRequest<>("https://www.app-host.example/mobile/api/item/cities",
                CityListBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        request.setCallback(callback);
    }

    @Override
    public void setShortCutItem(Callback callback, String cityId, int type) {
        // Only cityId goes into the parameter map; the ShortCutBean response goes to the callback.
        BaseRequest<ShortCutBean> request = new BaseRequest<>("https://www.app-host.example/mobile/api/shortcut/getShortcutEntrys",
                ShortCutBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("cityId", cityId);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    @Override
    public void setRecommendProgress(Callback callback) {
        // Sends an empty map, so this method adds no query values of its own.
        BaseRequest<RecommendProgressBean> request = new BaseRequest<>("https://www.app-host.example/mobile/api/share/queryRecommendProgress",
                RecommendProgressBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    @Override
    public void setBuyProgress(Callback callback) {
        // Sends an empty map and passes the BuyProgressBean response straight to the callback.
        BaseRequest<BuyProgressBean> request = new BaseRequest<>("https://www.app-host.example/mobile/api/myHouse/getBuyHouse",
                BuyProgressBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    @Override
    public void setCouponData(Callback callback, String cityId) {
        // Coupon list for one city, keyed by cityId.
        BaseRequest<CouponBean> request = new BaseRequest<>("https://www.app-host.example/mobile/api/goods/cityCouponList",
                CouponBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("cityId", cityId);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    @Override
    public void setLatestHouse(Callback callback, String cityId) {
        // Recommended houses for one city, keyed by cityId.
        BaseRequest<LatestHouseBean> request = new BaseRequest<>("https://www.app-host.example/mobile/api/item/house-recommend",
                LatestHouseBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("cityId", cityId);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    @Override
    public void getCoupon(Callback callback, String goodsId) {
        // Draws a coupon by goodsId; unlike the query methods, this request passes 1 and true to
        // BaseRequest and expects a plain String body.
        BaseRequest<String> request = new BaseRequest<>("https://www.app-host.example/mobile/api/goods/drawCoupon",
                String.class, 1, true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("goodsId", goodsId);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    @Override
    public void setAttention(Callback callback, String estateId, int focusFlag) {
        BaseRequest<String> request = new BaseRequest<>("https://www.app-host.example/mobile/api/item/focus-estate",
                String.class, 1, true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("estateId", estateId);
        // focusFlag goes out as the sendFlag parameter in decimal text, so 1 becomes "1".
        map.put("sendFlag", String.valueOf(focusFlag));
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    @Override
    public void getMsgList(Callback callback, int pageNum, int pageSize) {
        BaseRequest<MessageListBean> request = new BaseRequest<>("https://www.app-host.example/mobile/api/message/getMessageList",
                MessageListBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        // Page values are sent as decimal strings, so pageNum 2 with pageSize 10 sends "2" and
        // "10"; the message scroll listener always asks for 10 per page.
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    @Override
    public void getMsgNotReadList(Callback callback) {
        // The unread count comes back to the callback as a raw String rather than a parsed bean.
        BaseRequest<String> request = new BaseRequest<>("https://www.app-host.example/mobile/api/message/getNotReadMessageCount",
                String.class, 0, true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    @Override
    public void deleteMsg(Callback callback, String url, long id) {
        // The caller chooses the endpoint; only the message id is added, as decimal text, so 42
        // becomes "42".
        BaseRequest<String> request = new BaseRequest<>(url, String.class, 0, true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("id", id + "");
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    @Override
    public void getCookie(Callback callback) {
        // Sends an empty map to the access-token check endpoint and passes the
        // AccessTokenCheckBean response to the callback.
        BaseRequest<AccessTokenCheckBean> request = new BaseRequest<>("https://www.app-host.example/mobile/api/login/accessTokenCheck",
                AccessTokenCheckBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setCallback(callback);
    }

    /**
     * Both ResultCallback methods forward straight to mCallback, which must be set before either
     * runs.
     */
    @Override
    public void onFail(int errCode, String errMsg) {
        mCallback.onFail(errCode, errMsg);
    }

    @Override
    public void onSuccess(Object obj) {
        mCallback.onSuccess(obj);
    }
}
