/*
 * Android fragment that acts as the View side of a home-page presenter contract: the presenter
 * fetches data and calls the show methods, which fill the banner, shortcut grid, recommendation
 * progress, purchase progress, buying guide, coupon row and a recommended estate, or swap in a
 * network-error view. Pull-to-refresh, the retry callback, onResume and EventBus events for login,
 * city, attention and recommendation changes all ask the presenter for fresh data, mostly passing
 * the city id stored under "currentCityId" in the "cache" preferences. Scrolling switches the
 * title bar between a transparent white-text style over the banner and a nearly opaque dark-text
 * style below it. Touch callbacks keep swipe-to-refresh enabled only while the page sits at the
 * top. EventBus registration starts in initView and ends in onDestroy.
 */
package com.aldemex.zxj.home.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseActivity;
import com.aldemex.xsxt.zxj.zxjlibrary.image.NetworkImageHolderView;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.TimeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.widget.NoScrollGridView;
import com.aldemex.xsxt.zxj.zxjlibrary.widget.PullToRefreshView;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.BuyProcessAdapter;
import com.aldemex.zxj.adapter.CommonAdapter;
import com.aldemex.zxj.adapter.HomeCouponAdapter;
import com.aldemex.zxj.adapter.HomepageShortcutAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFrg;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.bean.build.AttentionEventType;
import com.aldemex.zxj.bean.eventBus.RecommBus;
import com.aldemex.zxj.bean.home.BuyProgressBean;
import com.aldemex.zxj.bean.home.HomeBannerBean;
import com.aldemex.zxj.bean.home.MatchCity;
import com.aldemex.zxj.bean.home.SavedCityBean;
import com.aldemex.zxj.bean.service.RecommendEvent;
import com.aldemex.zxj.home.model.bean.CouponBean;
import com.aldemex.zxj.home.model.bean.LatestHouseBean;
import com.aldemex.zxj.home.model.bean.RecommendProgressBean;
import com.aldemex.zxj.home.model.bean.ShortCutBean;
import com.aldemex.zxj.home.presenter.HomePageContract;
import com.aldemex.zxj.home.presenter.HomePagePresenter;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.my.view.RecommendAct;
import com.aldemex.zxj.service.view.OldBandNewActivity;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.FlowLayout;
import com.aldemex.zxj.widget.SpaceItemDecoration;
import com.aldemex.zxj.widget.ZXCircleProgressBar;
import com.aldemex.zxj.widget.ZXDialogView;
import com.aldemex.zxj.widget.ZXJScrollView;
import com.aldemex.zxj.widget.ZXRecycleView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFrg extends BaseFrg implements
        PullToRefreshView.OnHeaderRefreshListener, HomePageContract.View,
        ZXJScrollView.ScrollViewListener, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, ZXRecycleView.ZxTouchEvent {
    /**
     * Filled by onScrollChanged with the banner's on-screen x and y; index 1, the vertical
     * position, is what gets compared against the banner height.
     */
    private int[] position;

    private View homeView;
    private ImageView mBuildingRedIcon, mItemRecommRed;
    private TextView mName, mCommission, mBuildingName,
            mRecommendTime, mRecommendInfo, mCountryTv, mBuyProcessInfo, mBuyProgresDetail,
            mLatestHouseFlag, mLatestHousePrice, mLatestHouseName, mLatestHouseAddress, mLatestMore, mGetDetail;
    private ZXCircleProgressBar buyProgressBar;
    private LinearLayout mBuyProgresslayout;
    private SelectableRoundedImageView mLatestHouseImg;
    private ImageView mItemLatestHouseHeart, mMsgView;
    private ImageView mRecommendPhone, mCountryTvTag;
    private ImageView mRecommendMessage, mRecommendShare;
    /**
     * Assigned only in setPresenter; most callers below use it without a null check, so they rely
     * on setPresenter having run before any click, event or resume reaches them.
     */
    private HomePageContract.Presenter mPresenter;
    private View mLatestHouseNoData, mLatestHouseContainer, mFrgHomeTopview, mFrgHomeViewNav,
            mDivideView0, mDivideView1, mDivideView2, mDivideView3, mDivideView4;
    /**
     * Horizontal lists for the buying guide and coupons; their actionDown and actionUp callbacks
     * suspend swipe-to-refresh while they are dragged.
     */
    ZXRecycleView mEsotericaRv, mCouponRv;
    private ZXJScrollView mFrgHomeScrollView;
    private AutoFrameLayout mFrgHomeContentView;
    private AutoRelativeLayout mBuyProcess, mLatestContainer, mMsgContainer, mBuyHouseInstruction, mItemLatestAttention, mBannerContainer, mActionbarGap;
    private RelativeLayout countryChooseLinear;
    private NoScrollGridView mShortcutView;
    private HomepageShortcutAdapter mShortcutAdapter;
    private ConvenientBanner mBanner;
    private FlowLayout mTagViewContainer;
    private RecyclerView mBuyProcessRecyview;
    private RelativeLayout mRecommendDetails;
    private AutoLinearLayout mRecomContainer, mBuyProContainer;
    /**
     * True while the transparent top-of-page title style is applied; onScrollChanged checks it so
     * each style is applied once per crossing instead of on every scroll step. It starts false, so
     * the first scroll event near the top applies the light style.
     */
    private boolean isChange;
    /**
     * Last "page at top" state seen by onScrollChanged; touch-release handlers re-enable
     * swipe-to-refresh only when it is true.
     */
    private boolean scrollTop;
    /**
     * Deferred refresh request set by onRecomChanged to 200 or 300 and consumed by onResume, which
     * resets it to -1 after reloading.
     */
    private int recommendEvent;
    private ZXCircleProgressBar recommendProgressBar;
    /**
     * Time of the last accepted click, shared by onClick (800 ms window) and the attention button
     * (1000 ms window), so a click on one briefly blocks the other too.
     */
    private long mLastClickTime;
    /**
     * Most recent recommended estate, kept so the attention and detail listeners act on the item
     * last shown.
     */
    private LatestHouseBean.Detail result;
    /**
     * Set once a city is matched; from then on a network failure only shows a toast and leaves the
     * loaded page in place.
     */
    private boolean isFirstSuccess;
    private SwipeRefreshLayout pullToRefreshView;
    private String mRecomPhone, mRecomName;
    private boolean isRefresh;
    private View mItemFrgHomeView;
    /**
     * Whether unread messages exist, kept so every title-style switch picks the matching message
     * icon.
     */
    private boolean isHave;
    /**
     * Banner mode chosen in showBannerView: 1 for a single image that must not turn, 2 for
     * auto-turning. onResume restores it, and the initial 0 is handled like 2.
     */
    private int bannerStop;
    /**
     * Status-bar height in pixels, measured only below API 19, where it is -1 if the system
     * resource is missing; otherwise it stays 0. onScrollChanged subtracts it from the banner
     * position only when it is not negative.
     */
    private int mStatusBarHeight;
    /**
     * Request code of the phone-call permission asked for by the call button.
     */
    private static final int CALL_PHONE_REQUEST = 1;

    @Override
    protected int contentView() {
        return R.layout.frg_homepage;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Subscribes before the widgets and the presenter exist; onDestroy unregisters. The
        // presenter is built only after initWidget, so any show call it makes finds the cached
        // views in place.
        EventBus.getDefault().register(this);
        initWidget();
        // 创建Presenter
        new HomePagePresenter(this);
    }

    /**
     * Finds the title bar, scroll and content containers, wires the scroll and swipe-refresh
     * listeners, adjusts the title area on old platforms, then hands off to initViewById for the
     * success layout.
     */
    private void initWidget() {
        mFrgHomeViewNav = findViewById(R.id.frg_home_view_nav);
        mFrgHomeTopview = findViewById(R.id.frg_home_topview);
        mItemFrgHomeView = findViewById(R.id.item_frg_home_view);
        mFrgHomeScrollView = (ZXJScrollView) findViewById(R.id.frg_home_scroll_view);
        mFrgHomeContentView = (AutoFrameLayout) findViewById(R.id.frg_home_content_view);
        homeView = findViewById(R.id.item_frg_home_v);

        mFrgHomeScrollView.setScrollViewListener(this);
        /**
         * 下拉刷新
         */
        pullToRefreshView = (SwipeRefreshLayout) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setEnabled(true);
        countryChooseLinear = (RelativeLayout) findViewById(R.id.countryChooseLinear);
        mMsgContainer = (AutoRelativeLayout) findViewById(R.id.msg_container);
        mCountryTv = (TextView) findViewById(R.id.country_tv);
        mMsgView = (ImageView) findViewById(R.id.messageImageV);
        mCountryTvTag = (ImageView) findViewById(R.id.country_tv_tag);
        mActionbarGap = (AutoRelativeLayout) findViewById(R.id.actionbarGap);
        //---------设置高度-----------
        if (Build.VERSION.SDK_INT < 19) {
            mStatusBarHeight = -1;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            homeView.setVisibility(View.GONE);
            mFrgHomeTopview.setVisibility(View.GONE);
            mFrgHomeViewNav.setVisibility(View.GONE);

            // The gap can be sized only after layout, when countryChooseLinear has a real height.
            // The listener removes itself on its first call, so the resize happens once; a 96 px
            // country bar, for example, gives a 97 px gap.
            ViewTreeObserver vto = mActionbarGap.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //api小于16才能有
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // removeOnGlobalLayoutListener exists from API 16 on; earlier versions
                        // only have the deprecated removeGlobalOnLayoutListener.
                        mActionbarGap.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mActionbarGap.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    int h = countryChooseLinear.getHeight();
                    AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h + 1);
                    mActionbarGap.setLayoutParams(params);
                }
            });
        }
        mActionbarGap.setOnClickListener(this);
        initViewById();
    }

    /**
     * Adds the success layout to the scroll view first, then caches the banner, lists and card
     * views and registers this fragment as their click, touch or list-touch listener.
     */
    private void initViewById() {
        addSuccessView(mFrgHomeScrollView, R.layout.frg_homepage_success);
        mBannerContainer = (AutoRelativeLayout) findViewById(R.id.banner_container);
        mBanner = (ConvenientBanner) findViewById(R.id.banner);
        CBLoopViewPager viewPager = mBanner.getViewPager();
        // The banner pager reports touches to onTouch, so a sideways swipe on the banner suspends
        // swipe-to-refresh until the finger lifts.
        viewPager.setOnTouchListener(this);
        /**
         * 快捷
         */
        mShortcutView = (NoScrollGridView) findViewById(R.id.shortcutGridView);
        // 初始化流布局
        mTagViewContainer = (FlowLayout) findViewById(R.id.tag_view_container);
        // Tag spacing values pass through SizeUtils.px2dp before reaching the flow layout.
        mTagViewContainer.setlMarginLeft(SizeUtils.px2dp(10));
        mTagViewContainer.setMarginTop(SizeUtils.px2dp(8));

        // 设置监听事件
        countryChooseLinear.setOnClickListener(this);
        mMsgContainer.setOnClickListener(this);
        mRecommendDetails = (RelativeLayout) findViewById(R.id.recommendDetails);
        mRecommendDetails.setOnClickListener(this);
        recommendProgressBar = (ZXCircleProgressBar) findViewById(R.id.recommend_progress);
        mCouponRv = (ZXRecycleView) findViewById(R.id.frg_home_coupon_rv);
        mEsotericaRv = (ZXRecycleView) findViewById(R.id.frg_home_esoterica_rv);
        mCouponRv.setOnZxTouchEventListener(this);
        mEsotericaRv.setOnZxTouchEventListener(this);
//      购房进度布局

        mRecomContainer = (AutoLinearLayout) findViewById(R.id.recommend_progress_container);
        mBuyProContainer = (AutoLinearLayout) findViewById(R.id.buy_process_container);
        mName = (TextView) findViewById(R.id.name);
        mCommission = (TextView) findViewById(R.id.commission);
        mBuildingName = (TextView) findViewById(R.id.building_name);
        mRecommendMessage = (ImageView) findViewById(R.id.recommend_message);
        mRecommendMessage.setOnClickListener(this);
        mRecommendPhone = (ImageView) findViewById(R.id.recommend_phone);
        mRecommendPhone.setOnClickListener(this);
        mRecommendShare = (ImageView) findViewById(R.id.recommend_share);
        mRecommendShare.setOnClickListener(this);
        mRecommendTime = (TextView) findViewById(R.id.recommend_time);
        mRecommendInfo = (TextView) findViewById(R.id.recommend_info);
        mGetDetail = (TextView) findViewById(R.id.get_detail);
        mLatestHouseNoData = findViewById(R.id.latest_house_no_data);
        mBuyHouseInstruction = (AutoRelativeLayout) findViewById(R.id.buy_house_instruction);
        mBuyProcessRecyview = (RecyclerView) findViewById(R.id.buy_process_recyview);
        mBuyProcess = (AutoRelativeLayout) findViewById(R.id.buy_process);
        mBuyProcessInfo = (TextView) findViewById(R.id.buy_process_info);
        mBuyProgresDetail = (TextView) findViewById(R.id.buy_progres_detail);
        mLatestHouseImg = (SelectableRoundedImageView) findViewById(R.id.latest_house_img);
        mLatestHouseFlag = (TextView) findViewById(R.id.latest_house_flag);
        mLatestHousePrice = (TextView) findViewById(R.id.latest_house_price);
        mLatestHouseName = (TextView) findViewById(R.id.latest_house_name);
        mLatestHouseAddress = (TextView) findViewById(R.id.latest_house_address);
        mItemLatestHouseHeart = (ImageView) findViewById(R.id.item_latest_house_hert);
        mLatestHouseContainer = findViewById(R.id.latest_house_container);
        mLatestMore = (TextView) findViewById(R.id.latest_more);
        mLatestMore.setOnClickListener(this);
        mLatestContainer = (AutoRelativeLayout) findViewById(R.id.frg_home_new);
        mDivideView0 = findViewById(R.id.divide_view0);
        mDivideView1 = findViewById(R.id.divide_view1);
        mDivideView2 = findViewById(R.id.divide_view2);
        mDivideView3 = findViewById(R.id.divide_view3);
        mDivideView4 = findViewById(R.id.divide_view4);
        mItemLatestAttention = (AutoRelativeLayout) findViewById(R.id.item_latest_attention);
    }

    /**
     * Drops clicks that come less than 800 ms after the last accepted one. For example, clicks at
     * 10,000 ms and 10,500 ms: the second is 500 ms later and is ignored, while one at 10,900 ms
     * is accepted and restarts the window.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (System.currentTimeMillis() - mLastClickTime >= 800) {
            mLastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.countryChooseLinear:
                    openActivity(getActivity(), SelectCityActivity.class);
                    break;
                case R.id.msg_container:
                    // clickLogin records which action led to the login screen; 0 makes
                    // onEventMainThread open the message page once login succeeds, while a
                    // logged-in user goes straight there.
                    App.getInstance().clickLogin = 0;
                    openActivity(getActivity(), App.getInstance().isLogIn ? MessageActivity.class : LoginActivity.class);
                    break;
                case R.id.buy_process:
                    VKStatsAgent.getInstance().trackEvent(getActivity(), "HP_BuyProgress_List");
                    WebViewActivity.lanuch(getActivity(), "file:///android_asset/htmlfile/view/purchaseSchedule/purSchedule.html", "我的购房", false, false);
                    break;
                case R.id.latest_more:
                    VKStatsAgent.getInstance().trackEvent(getActivity(), "HP_RecomBuilding_More");
                    ((MainActivity) getActivity()).jumpToTargetItem(1);
                    break;
                case R.id.recommend_message:
                    VKStatsAgent.getInstance().trackEvent(mContext, "HP_RecomProgress_Message");
                    // The smsto: URI carries the customer phone saved by
                    // showRecommendProgressView, so ACTION_SENDTO opens a message composer
                    // addressed to that number.
                    Uri smsToUri = Uri.parse("smsto:" + mRecomPhone);

//                  创建intent
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);

//                  启动intent
                    startActivity(sendIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
                case R.id.recommend_phone:
                    VKStatsAgent.getInstance().trackEvent(mContext, "HP_RecomProgress_Call");
                    // ACTION_CALL dials directly, so the call waits until the phone-call permission
                    // is granted, and is dropped when it is refused.
                    final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mRecomPhone));
                    ((BaseActivity) getActivity()).requestPermission(CALL_PHONE_REQUEST, Manifest.permission.CALL_PHONE, new Runnable() {
                        @Override
                        public void run() {
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    }, null);
                    break;
                case R.id.recommend_share:
                    VKStatsAgent.getInstance().trackEvent(getActivity(), "HP_RecomProgress_Recom");
                    // Passes the customer's phone and name from the last recommendation under the
                    // "phone" and "name" extras.
                    Intent messageIntent = new Intent(getActivity(), OldBandNewActivity.class);
                    messageIntent.putExtra("phone", mRecomPhone);
                    messageIntent.putExtra("name", mRecomName);
                    startActivity(messageIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
                case R.id.recommendDetails:
                    VKStatsAgent.getInstance().trackEvent(mContext, "HP_RecomProgress_List");
                    openActivity(getActivity(), RecommendAct.class);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starting right after storing means loading begins as soon as the presenter is attached.
     */
    @Override
    public void setPresenter(HomePageContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.start();
    }

    @Override
    public void openLoading() {
        // While the swipe spinner is already showing, the full-screen loader is skipped, so a
        // pull-to-refresh reload shows only one indicator.
        if (!pullToRefreshView.isRefreshing()) {
            showLoading();
        }
    }

    @Override
    public void closeLoading() {
        // Clears both indicators because either one may be showing.
        pullToRefreshView.setRefreshing(false);
        hiddenLoading();
    }

    @Override
    public void showSuccessView() {
        // Removes the error view, restores the transparent white title style used at the top of
        // the page, and adds the success layout again.
        mFrgHomeContentView.removeAllViews();
        mCountryTv.setTextColor(Color.WHITE);
        mCountryTvTag.setImageResource(R.mipmap.icon_homepage_downrow);
        mMsgView.setImageResource(isHave ? R.mipmap.icon_information_white : R.mipmap.icon_homepage_message);
        mActionbarGap.setBackgroundColor(0x00ffffff);
        addSuccessView(mFrgHomeScrollView, R.layout.frg_homepage_success);
    }

    @Override
    public void showNetWorkView() {
        // After the first successful city match the loaded page stays and only a toast appears.
        // Before that, the scroll view is hidden, the title switches to the dark style on a
        // translucent white background, and the error view fills the content container.
        if (isFirstSuccess) {
            ToastUtils.showToast(getString(R.string.show_net_error), mContext);
            pullToRefreshView.setRefreshing(false);
        } else {
            mFrgHomeContentView.setVisibility(View.VISIBLE);
            mCountryTv.setTextColor(Color.BLACK);
            mCountryTvTag.setImageResource(R.mipmap.vector_smart_object_black);
            mMsgView.setImageResource(isHave ? R.mipmap.icon_information : R.mipmap.icon_message_black);
            mActionbarGap.setBackgroundColor(0x99ffffff);
            mFrgHomeScrollView.setVisibility(View.GONE);
            addNetWorkErrorViewHome(mFrgHomeContentView, false);
            pullToRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void showCurrentCityView(MatchCity.CityInfo cityInfo) {
        // Null input changes nothing; otherwise the name is shortened by changeViewWide, the id
        // goes into App.cityId, and isFirstSuccess turns on.
        if (null != cityInfo) {
            String name = cityInfo.getCityName();
            changeViewWide(name.trim());
            SavedCityBean cityBean = new SavedCityBean();
            cityBean.setId(cityInfo.getId());
            cityBean.setName(cityInfo.getCityName());
            App.cityId = cityInfo.getId();
            isFirstSuccess = true;
        }

    }

    @Override
    public void showBannerView(final ArrayList<HomeBannerBean.HomeBannerDetail> result) {
        // A null list puts up the error view. Otherwise the image URLs are collected in the same
        // order as result, so banner page i maps to result.get(i) in the click listener below.
        if (result != null) {
            mFrgHomeScrollView.setVisibility(View.VISIBLE);
            mBannerContainer.setVisibility(View.VISIBLE);
            mFrgHomeContentView.setVisibility(View.GONE);
            mActionbarGap.setBackgroundColor(0x00ffffff);

            final ArrayList<String> list = new ArrayList<>();
            for (HomeBannerBean.HomeBannerDetail homeBannerDetail : result) {
                list.add(homeBannerDetail.getImgUrl());
            }
            // A single image stops turning and disables looping; two or more auto-turn every 2000
            // ms with looping. bannerStop records the choice for onResume.
            if (list.size() == 1) {
                bannerStop = 1;
                if (mBanner != null) {
                    mBanner.stopTurning();
                    mBanner.setCanLoop(false);
                }

            } else {
                bannerStop = 2;
                if (mBanner != null) {
                    mBanner.startTurning(2000);
                    mBanner.setCanLoop(true);
                }
            }
//          加载bannner图数据
            mBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView(R.mipmap.home_banner, R.mipmap.home_banner);
                }
            }, list);

            mBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    String clickUrl = result.get(position).getClickUrl();

                    // Only click URLs that start with "http" open in the web view; empty or other
                    // values do nothing.
                    if (!TextUtils.isEmpty(clickUrl) && clickUrl.startsWith("http")) {
                        WebViewActivity.lanuch(getActivity(), result.get(position).getClickUrl(), "", true, true, true);
                    }
                }
            });
        } else {
            addNetWorkErrorViewHome(mFrgHomeContentView);
        }
    }

    @Override
    public void showShortCutView(final List<ShortCutBean.ResultBean.ItemsBean> data) {
        // A null list leaves the grid as it was, and an empty list hides it. A new adapter is
        // built on each call, and it is the one onEventMainThread later uses for its token checks.
        if (data != null) {
            mShortcutView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
            mShortcutAdapter = new HomepageShortcutAdapter(getActivity(), this);
            // Four or more shortcuts use 4 columns, so 5 items lay out as 4 plus 1; one to three
            // use 3 columns.
            if (data.size() > 3) {
                mShortcutView.setNumColumns(4);
            } else {
                mShortcutView.setNumColumns(3);
            }
            mShortcutAdapter.setList(data);
            mShortcutView.setAdapter(mShortcutAdapter);
        }
    }


    @Override
    public void showRecommendProgressView(final RecommendProgressBean.RecommendProgressDetail result) {
        // Maps each status code from the server to a ring label and progress percent: 待审核 0, 推荐中
        // 20, 已到访 40, 已认筹 60, 已认购 80, 已签约 100 (HUIKUAN is also shown as 已签约), and -1 for 未通过 and
        // 已过期. The map is rebuilt on every call.
        Map<String, AttentionEventType> status = new HashMap<>();
        status.put("DAISHENHE", new AttentionEventType("待审核", 0));
        status.put("WEITONGGUO", new AttentionEventType("未通过", -1));
        status.put("YIGUOQI", new AttentionEventType("已过期", -1));
        status.put("TUIJIANZHONG", new AttentionEventType("推荐中", 20));
        status.put("HUIKUAN", new AttentionEventType("已签约", 100));
        status.put("YILAIDIAN", new AttentionEventType("推荐中", 20));
        status.put("DAOFANG", new AttentionEventType("已到访", 40));
        status.put("RENCHOU", new AttentionEventType("已认筹", 60));
        status.put("RENGOU", new AttentionEventType("已认购", 80));
        status.put("QIANYUE", new AttentionEventType("已签约", 100));
//      推荐进度
        if (result != null) {
            // These views are looked up here on each call, not in initViewById; onMessage
            // null-checks mItemRecommRed because it stays null until this branch has run once.
            mItemRecommRed = (ImageView) findViewById(R.id.recommend_red);
            mBuildingRedIcon = (ImageView) findViewById(R.id.building_red_icon);
            final View recommendView = findViewById(R.id.recommend_view);
            final String statu = result.getStatus();
            AttentionEventType attentionEventType = status.get(statu);
            // Any code missing from the map falls back to progress -1, named with the code string
            // "WEITONGGUO".
            if (attentionEventType == null) {
                attentionEventType = new AttentionEventType("WEITONGGUO", -1);
            }
            mDivideView0.setVisibility(View.VISIBLE);
            mRecomContainer.setVisibility(View.VISIBLE);
            mRecomPhone = result.getPhone();
            mRecomName = result.getName();
            mName.setText(result.getName());//客户姓名
            mCommission.setText(result.getCommission());//佣金
            mBuildingName.setText("(" + result.getCityName() + ")" + result.getItemName()); //  楼盘名称
            final String custNames = result.getCustNames();
            final long expireTime = result.getExpireTime();
            // When isHide is set, the detail row and recommend_view are hidden whether or not
            // there is an update. With an update, the red dot shows and the text names the
            // customers: one customer gives "还有X的推荐有更新", and three give "X等3位客户有推荐更新". Without an
            // update, the dot hides, the row offers to view custCount more records, and the
            // building red icon follows isIsRead.
            if (result.isIsUpdate()) {
                if (result.isHide()) {
                    mRecommendDetails.setVisibility(View.GONE);
                    recommendView.setVisibility(View.GONE);
                } else {
                    mRecommendDetails.setVisibility(View.VISIBLE);
                    mItemRecommRed.setVisibility(View.VISIBLE);
                    if (result.getCustCount() == 1) {
                        mRecommendInfo.setText("还有" + custNames + "的推荐有更新");//客户动态信息
                    } else {
                        mRecommendInfo.setText(custNames + "等" + result.getCustCount() + "位客户有推荐更新");//客户动态信息
                    }
                }
            } else {
                if (result.isHide()) {
                    mRecommendDetails.setVisibility(View.GONE);
                    recommendView.setVisibility(View.GONE);
                } else {
                    mItemRecommRed.setVisibility(View.GONE);
                    mRecommendDetails.setVisibility(View.VISIBLE);
                    recommendView.setVisibility(View.VISIBLE);
                    mRecommendInfo.setText("查看" + result.getCustCount() + "条更多的推荐记录");//客户动态信息
                }
                if (!result.isIsRead()) {
                    mBuildingRedIcon.setVisibility(View.VISIBLE);
                } else {
                    mBuildingRedIcon.setVisibility(View.GONE);
                }
            }

            // The update time is the default text; the status branches below may replace it with
            // an expiry countdown.
            mRecommendTime.setText(TimeUtils.getNewChatTime(Long.valueOf(result.getUpdateDate())));//动态更新时间
            // Rejected recommendations show a filled ring at progress 0, whatever the map entry
            // says.
            if ("WEITONGGUO".equals(statu)) {
                recommendProgressBar.setPaintStytleFill(true);
                recommendProgressBar.setProgress(0);
                recommendProgressBar.setText(attentionEventType.getName());
                String newChatTime = TimeUtils.getNewChatTime(Long.valueOf(result.getUpdateDate()));
                mRecommendTime.setText(newChatTime);//动态更新时间
            } else if (expireTime > 0 && ("DAOFANG".equals(statu) || "RENCHOU".equals(statu) || "TUIJIANZHONG".equals(statu))) {

                long currentTimeMillis = System.currentTimeMillis();
                long timeLeft = expireTime - currentTimeMillis;
                long day = 1000 * 60 * 60 * 24;
                if (timeLeft <= 0) {//过期
                    recommendProgressBar.setText("已过期");
                    recommendProgressBar.setPaintStytleFill(true);
                    recommendProgressBar.setProgress(0);
                } else {
                    recommendProgressBar.setPaintStytleFill(false);
                    recommendProgressBar.setProgress(attentionEventType.id);
                    recommendProgressBar.setText(attentionEventType.getName());

                    // Integer division rounds days down. Example: 2.5 days left gives 2 and
                    // "2天后过期". Ten hours left gives 0, shown as 1 day. Eight or more days show the
                    // update time instead.
                    int daysLeft = (int) (timeLeft / day);
                    if (daysLeft <= 7 && daysLeft > 0) {
                        mRecommendTime.setText(daysLeft + "天后过期");//过期时间
                    } else if (daysLeft == 0) {
                        mRecommendTime.setText("1天后过期");//过期时间
                    } else {
                        String newChatTime = TimeUtils.getNewChatTime(Long.valueOf(result.getUpdateDate()));
                        mRecommendTime.setText(newChatTime);//动态更新时间
                    }
                }
            } else {
                String newChatTime = TimeUtils.getNewChatTime(Long.valueOf(result.getUpdateDate()));
                mRecommendTime.setText(newChatTime);//动态更新时间
                recommendProgressBar.setPaintStytleFill(false);
                recommendProgressBar.setProgress(attentionEventType.id);
                recommendProgressBar.setText(attentionEventType.getName());
            }
            // Opens the local recommendation detail page with clueId, clueType and tag "0" as
            // JSON. A JSONException is only printed, and the page opens with whatever keys were
            // added before it.
            mRecomContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    VKStatsAgent.getInstance().trackEvent(mContext, "HP_RecomProgress_Detail");
                    JSONObject jsonObject = new JSONObject();
                    try {

                        jsonObject.put("clueId", result.getClueId());
                        jsonObject.put("clueType", result.getClueType());
                        jsonObject.put("tag", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebViewActivity.lanuch(getActivity(), "file:///android_asset/htmlfile/view/messageDetail/messDetail.html", "推荐详情", false, true, jsonObject.toString());
                }
            });
        } else {
            // No data hides the whole card and its divider.
            mRecomContainer.setVisibility(View.GONE);
            mDivideView0.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBuyProcessView(final BuyProgressBean.BuyProgressDetail result) {
        // A null result or an empty row list hides the card. Either way, the buying guide is shown
        // at the end.
        if (result != null && result.getRows().size() > 0) {
            mDivideView1.setVisibility(View.VISIBLE);
            mBuyProContainer.setVisibility(View.VISIBLE);
            final List<BuyProgressBean.BuyProgressDetail.RowsBean> rows = result.getRows();
            List<BuyProgressBean.BuyProgressDetail.RowsBean> datas = new ArrayList<>();
            // At most three rows are listed. With more, mBuyProcess appears with a summary naming
            // the rows beyond the third.
            if (rows.size() <= 3) {
                datas = rows;
                mBuyProcess.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < 3; i++) {
                    mBuyProcess.setVisibility(View.VISIBLE);
                    datas.add(rows.get(i));
                }
                // Four rows name row 3; five or more name rows 3 and 4, for example
                // "A、B等楼盘购买进度有更新", and any later rows are not named. Summaries longer than 20
                // characters are cut to 20 plus "...", so a 25-character text shows as 23
                // characters.
                String summary = "";
                if (rows.size() == 4) {
                    summary += rows.get(3).getItemName() + "等楼盘购买进度有更新";
                    if (summary.length() > 20) {
                        summary = summary.substring(0, 20) + "...";
                    }
                } else if (rows.size() >= 5) {
                    summary += rows.get(3).getItemName() + "、" + rows.get(4).getItemName() + "等楼盘购买进度有更新";
                    if (summary.length() > 20) {
                        summary = summary.substring(0, 20) + "...";
                    }
                }
                mBuyProcessInfo.setText(summary);
            }

            // Vertical scrolling is refused, so drags on the list go to the outer scroll view.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;//禁止滑动
                }
            };
            mBuyProcessRecyview.setLayoutManager(linearLayoutManager);
            BuyProcessAdapter buyProcessAdapter = new BuyProcessAdapter(mContext, R.layout.item_buy_process, datas);
            mBuyProcessRecyview.setAdapter(buyProcessAdapter);
            // position indexes rows directly, which matches because datas holds the first rows of
            // rows in the same order.
            buyProcessAdapter.setOnItemClickListener(new com.aldemex.zxj.widget.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                    VKStatsAgent.getInstance().trackEvent(mContext, "HP_BuyProgress_Detail");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("houseId", rows.get(position).getHouseId());
                        jsonObject.put("itemId", rows.get(position).getItemId());
                        jsonObject.put("recommend", rows.get(position).isRecommend() + "");
                        jsonObject.put("id", rows.get(position).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebViewActivity.lanuch(getActivity(), "file:///android_asset/htmlfile/view/purchaseDetail/purDetail.html", rows.get(position).getItemName(), false, false, jsonObject.toString());
                }
            });
        } else {
            mBuyProContainer.setVisibility(View.GONE);
            mDivideView1.setVisibility(View.GONE);
        }
        showBuyHouseInstruction();
    }

    /**
     * Shows the three-step buying guide as a horizontal list and attaches the click listener for
     * the purchase-progress summary row.
     */
    private void showBuyHouseInstruction() {
        // 购房指引
        mDivideView2.setVisibility(View.VISIBLE);
        mBuyHouseInstruction.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        };
        // Created vertical, then switched to horizontal; the override keeps vertical scrolling
        // refused.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEsotericaRv.setLayoutManager(linearLayoutManager);
        // ItemDecorations add up on a RecyclerView, so the process-wide App.isFirstBuyLoad flag
        // lets the spacing be added only the first time this runs.
        if (!App.isFirstBuyLoad) {
            App.isFirstBuyLoad = true;
            mEsotericaRv.addItemDecoration(new SpaceItemDecoration(SizeUtils.px2dp(20)));

        }
        mBuyProcess.setOnClickListener(this);
        // Three placeholder strings only set the item count to three; convert does nothing, and
        // all binding happens by position in onBindViewHolder.
        List<String> mDatas = new ArrayList<>();
        mDatas.add("1");
        mDatas.add("1");
        mDatas.add("1");
        mEsotericaRv.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_buy_house, mDatas) {
            @Override
            public void convert(ViewHolder holder, String o) {

            }

            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                // Position 1 is the signing step and position 2 is after-sales; position 0 and any
                // other position get the viewing-notes image, text and background.
                if (position == 1) {
                    holder.setImageResource(R.id.but_item_iv, R.mipmap.buy_house_bg2);
                    holder.setText(R.id.but_item_tv, "购房签约");
                    holder.setBackgroundRes(R.id.but_item_bg, R.drawable.buy_house_bg1);
                } else if (position == 2) {
                    holder.setImageResource(R.id.but_item_iv, R.mipmap.buy_house_bg3);
                    holder.setText(R.id.but_item_tv, "售后入住");
                    holder.setBackgroundRes(R.id.but_item_bg, R.drawable.buy_house_bg2);
                } else {
                    holder.setImageResource(R.id.but_item_iv, R.mipmap.buy_house_bg1);
                    holder.setText(R.id.but_item_tv, "看房须知");
                    holder.setBackgroundRes(R.id.but_item_bg, R.drawable.buy_house_bg);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time picks the tracking event and the web
                        // page; all three open with the title "购房宝典".
                        switch (position) {
                            case 0:
                                VKStatsAgent.getInstance().trackEvent(getActivity(), "HP_BH_LookHouse");
                                WebViewActivity.lanuch(getActivity(), "https://m.estate-portal.example/service?showings&lifeapp", "购房宝典", false, true, true);
                                break;
                            case 1:
                                VKStatsAgent.getInstance().trackEvent(getActivity(), "HP_BH_SubscriptionContract");
                                WebViewActivity.lanuch(getActivity(), "https://m.estate-portal.example/service?purchase&lifeapp", "购房宝典", false, true, true);
                                break;
                            case 2:
                                VKStatsAgent.getInstance().trackEvent(getActivity(), "HP_BH_LiveHouse");
                                WebViewActivity.lanuch(getActivity(), "https://m.estate-portal.example/service?afterSales&lifeapp", "购房宝典", false, true, true);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showCouponView(List<CouponBean.Detail> data) {
        // No list (a failed request) or an empty one hides the coupon row.
        if (data != null && data.size() != 0) {
            // Both the divider and the list are shown again here, because an earlier empty
            // response may have hidden them.
            mDivideView3.setVisibility(View.VISIBLE);
            mCouponRv.setVisibility(View.VISIBLE);
            List<CouponBean.Detail> newData = new ArrayList<>();
            for (CouponBean.Detail detail : data) {
                // Turns the remaining seconds into an absolute deadline in milliseconds: 90
                // seconds gives now + 90,000, and 0 stays 0. onResume's notifyDataSetChanged
                // redraws the list against these stored deadlines.
                Long secKillSecond = detail.getSecKillSecond();
                detail.setCountTime(detail.getSecKillSecond() == 0 ? 0 : (System.currentTimeMillis() + secKillSecond * 1000));
                newData.add(detail);
            }

            HomeCouponAdapter adapter = new HomeCouponAdapter(mContext, newData, mPresenter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;//禁止滑动
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Same once-only guard as the buying guide, using App.isFirstCouponLoad, so reloads do
            // not stack spacing.
            if (!App.isFirstCouponLoad) {
                App.isFirstCouponLoad = true;
                mCouponRv.addItemDecoration(new SpaceItemDecoration(SizeUtils.px2dp(10)));
            }
            mCouponRv.setLayoutManager(linearLayoutManager);
            mCouponRv.setAdapter(adapter);
        } else {
            mDivideView3.setVisibility(View.GONE);
            mCouponRv.setVisibility(View.GONE);
        }
    }

    /**
     * 为您推荐
     */
    @Override
    public void showLatestHouseView(LatestHouseBean data) {
        // Three outcomes: null data hides the divider and shows the no-data view; an empty estate
        // id shows the divider with the no-data view; anything else fills the full card. Every
        // path stops the swipe spinner at the end.
        if (data != null) {
            result = data.getResult();
            if (!TextUtils.isEmpty(result.getEstateId())) {
                mDivideView4.setVisibility(View.VISIBLE);
                mLatestHouseNoData.setVisibility(View.GONE);
                mLatestHouseContainer.setVisibility(View.VISIBLE);
                mLatestContainer.setVisibility(View.VISIBLE);
                mLatestHouseFlag.setText(result.getPhaseStatusTran());//标签
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.mipmap.home_banner)
                        .showImageForEmptyUri(R.mipmap.home_banner)
                        .showImageOnFail(R.mipmap.home_banner).cacheInMemory(true)
                        .cacheOnDisc(true).build();
                String imgUrl;
                // A video cover is preferred over the first image. The appended query asks the
                // image host for a copy resized to a height of 474.
                imgUrl = result.getVideoCoverUrl() == null ? result.getFirstImgUrl() : result.getVideoCoverUrl();//图片
                String estateThumbnail = imgUrl + "?x-oss-process=image/resize,h_474,limit_1";
                ImageLoader.getInstance().displayImage(estateThumbnail, mLatestHouseImg, options);
                if (result.getEstatePrice() != null) {//价格
                    // Prices that already contain "约" are shown unchanged; others get it as a
                    // prefix, so "15000" becomes "约15000/m²". A null price shows "暂无报价".
                    boolean flag = result.getEstatePrice().contains("约");
                    if (flag) {
                        mLatestHousePrice.setText(result.getEstatePrice() + "/m²");
                    } else {
                        mLatestHousePrice.setText("约" + result.getEstatePrice() + "/m²");
                    }
                } else {
                    mLatestHousePrice.setText("暂无报价");
                }
                mLatestHouseName.setText(result.getEstateName());//名称
                mLatestHouseAddress.setText(result.getEstateAddr());//地址
                // Old tags are removed first, because the flow layout only appends and this method
                // runs again on each reload.
                mTagViewContainer.removeAllViews();
                List<String> estateTag = result.getEstateTag();
                if (estateTag != null && estateTag.size() > 0) {
                    mTagViewContainer.addTextView(result.getEstateTag());
                }
                // A focus flag of 1 shows the filled heart; any other value shows the empty one.
                if (result.getFocusFlag() == 1) {
                    mItemLatestHouseHeart.setImageResource(R.mipmap.icon_attention);
                } else {
                    mItemLatestHouseHeart.setImageResource(R.mipmap.my_icon_my_concern_no);
                }

                // The flag background follows the status text. 新品 and 即将开盘 share one background,
                // and any other text hides the flag.
                if ("售罄".equals(result.getPhaseStatusTran())) {
                    mLatestHouseFlag.setBackgroundResource(R.mipmap.project_tag_soldout);
                } else if ("热销".equals(result.getPhaseStatusTran())) {
                    mLatestHouseFlag.setBackgroundResource(R.mipmap.latest_house_tag_bg);
                } else if ("新品".equals(result.getPhaseStatusTran())) {
                    mLatestHouseFlag.setBackgroundResource(R.mipmap.project_tag_new);
                } else if ("即将开盘".equals(result.getPhaseStatusTran())) {
                    mLatestHouseFlag.setBackgroundResource(R.mipmap.project_tag_new);
                } else if ("清盘促销".equals(result.getPhaseStatusTran())) {
                    mLatestHouseFlag.setBackgroundResource(R.mipmap.project_tag_sale);
                } else if ("即将加推".equals(result.getPhaseStatusTran())) {
                    mLatestHouseFlag.setBackgroundResource(R.mipmap.project_tag_add);
                } else {
                    mLatestHouseFlag.setVisibility(View.GONE);
                }

                // Uses a 1000 ms window on the shared mLastClickTime. clickLogin -1 matches no
                // case in onEventMainThread, so a login started from here reopens nothing
                // afterwards. The presenter gets the estate id and its current focus flag.
                mItemLatestAttention.setOnClickListener(new View.OnClickListener() {//关注
                    @Override
                    public void onClick(View v) {
                        if (System.currentTimeMillis() - mLastClickTime >= 1000) {
                            mLastClickTime = System.currentTimeMillis();
                            App.getInstance().clickLogin = -1;
                            VKStatsAgent.getInstance().trackEvent(mContext, "HP_RecomBuilding_Attention");
                            mPresenter.setAttention(result.getEstateId(), result.getFocusFlag());
                        }
                    }
                });

                // Asks the presenter for the building and room-type pictures, then opens the local
                // estate detail page with name, city id and estate id as JSON.
                mLatestHouseContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VKStatsAgent.getInstance().trackEvent(mContext, "HP_RecomBuilding_Detail");
                        mPresenter.getBuildingPicture(result.getEstateId());
                        mPresenter.getRoomTypePicture(result.getEstateId());
                        JSONObject jsonObject = new JSONObject();
                        try {

                            jsonObject.put("estateName", result.getEstateName());
                            jsonObject.put("cityId", result.getCityId());
                            jsonObject.put("estateId", result.getEstateId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WebViewActivity.lanuch(getActivity(), "file:///android_asset/htmlfile/view/buildingDetail/buildDetail.html", result.getEstateName(), false, false, jsonObject.toString());

                    }
                });

            } else {
                LogUtils.e("PBL", "2");
                mDivideView4.setVisibility(View.VISIBLE);
                mLatestMore.setVisibility(View.GONE);
                mLatestHouseNoData.setVisibility(View.VISIBLE);
                mLatestHouseContainer.setVisibility(View.GONE);
                mLatestContainer.setVisibility(View.VISIBLE);
            }
        } else {
            LogUtils.e("PBL", "1");
            mDivideView4.setVisibility(View.GONE);
            mLatestMore.setVisibility(View.GONE);
            mLatestHouseContainer.setVisibility(View.GONE);
            mLatestHouseNoData.setVisibility(View.VISIBLE);
            mLatestContainer.setVisibility(View.VISIBLE);
        }
        pullToRefreshView.setRefreshing(false);//刷新
    }

    @Override
    public void showAttentionView(boolean isFocus) {
        // Following shows a dialog and unfollowing a toast. The posted AttentionEventType also
        // reaches onEventAttentionChanged in this fragment, which reloads the recommended estate.
        if (isFocus) {
            ZXDialogView.attentionDialog(mContext);
        } else {
            ToastUtils.showToast("取消关注", mContext);
        }
        EventBus.getDefault().post(new AttentionEventType());
        mItemLatestHouseHeart.setImageResource(isFocus ? R.mipmap.icon_attention : R.mipmap.my_icon_my_concern_no);
    }

    @Override
    public void showMsgIcon(boolean isHave, int result) {
        // Sets the launcher badge to the given count and stores isHave, so later title-style
        // switches keep the right icon variant.
        ShortcutBadger.applyCount(getContext(), result);
        this.isHave = isHave;
        mMsgView.setImageResource(isHave ? R.mipmap.icon_information_white : R.mipmap.icon_homepage_message);
    }


    /**
     * After any login change, the message icon and recommendation progress reload. On a successful
     * login (status 1), clickLogin resumes the action that asked for it: 0 opens messages, 1 and 2
     * run the shortcut adapter's token checks, and 11 opens the purchase-schedule page; other
     * values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginTypeEvent event) {
        mPresenter.setMsgIcon();
        mPresenter.setRecommendProgressData(SPUtils.getInstance("cache").getInt("currentCityId") + "");
        if (event.getLoginStatus() == 1) {
            switch (App.getInstance().clickLogin) {
                case 0://MSG页面
                    openActivity(getActivity(), MessageActivity.class);
                    break;
                case 1:
                    // mShortcutAdapter is created in showShortCutView, so this case assumes the
                    // shortcut data has already arrived.
                    mShortcutAdapter.checkAccessToken();
                    break;
                case 2:
                    mShortcutAdapter.checkEAccessToken();
                    break;
                case 11:
                    WebViewActivity.lanuch(mContext, "file:///android_asset/htmlfile/view/purchaseSchedule/purSchedule.html", "购房进度", false, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saves the new city name and id in the "cache" preferences, where every later reload reads
     * currentCityId, then scrolls to the top and requests the banner for that city.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCityChanged(SavedCityBean eventType) {
        changeViewWide(eventType.getName().trim());
        LogUtils.e("PBL", "HomepageFrg onEventCityChanged");
        SPUtils.getInstance("cache").put("currentCity", eventType.getName().trim());
        SPUtils.getInstance("cache").put("currentCityId", eventType.getId());
        String id = String.valueOf(eventType.getId());
        mFrgHomeScrollView.smoothScrollTo(0, 0);
        mPresenter.setBannerUrl(id);
    }

    /**
     * Reloads only the recommended estate, using App's city id instead of the stored preference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAttentionChanged(AttentionEventType attentionEventType) {
        mPresenter.setLatestHouse("" + App.getInstance().getCityId());
    }

    /**
     * Hides the recommendation red dot; it is a no-op before showRecommendProgressView has found
     * the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RecommBus recommBus) {
        if (null != mItemRecommRed) {
            mItemRecommRed.setVisibility(View.GONE);

        }

    }

    /**
     * Status 1 reloads the recommendation at once. Statuses 2 and 3 only record 200 or 300 for
     * onResume to act on. Status 4 reloads the message icon, recommendation and buy progress right
     * away, but only when a presenter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecomChanged(RecommendEvent event) {
        if (event.getStatus() == 1) {
            mPresenter.setRecommendProgressData(SPUtils.getInstance("cache").getInt("currentCityId") + "");
        } else if (event.getStatus() == 2) {
            recommendEvent = 200;
        } else if (event.getStatus() == 3) {
            recommendEvent = 300;
        } else if (event.getStatus() == 4 && null != mPresenter) {
            mPresenter.setMsgIcon();
            mPresenter.setRecommendProgressData(SPUtils.getInstance("cache").getInt("currentCityId") + "");
            mPresenter.setBuyProgressData(SPUtils.getInstance("cache").getInt("currentCityId") + "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Buy progress reloads on every resume, and coupons reload at the end of this method.
        mPresenter.setBuyProgressData(SPUtils.getInstance("cache").getInt("currentCityId") + "");

        if (null != mBanner) {
            // Restores the banner mode from showBannerView; an unset bannerStop (0) starts
            // turning, the same as 2.
            if (bannerStop == 1) {
                mBanner.stopTurning();
            } else {
                mBanner.startTurning(2000);
            }
            int[] position = new int[2];
            mBanner.getLocationOnScreen(position);
            // If the banner's top is above -px2dpH(10) on screen, the page scrolls back to the top
            // and swipe-refresh is re-enabled and its spinner cleared.
            if (position[1] > -SizeUtils.px2dpH(10)) {//回到界面时避免变透明
                mFrgHomeScrollView.smoothScrollTo(0, 0);
                pullToRefreshView.setEnabled(true);
                pullToRefreshView.setRefreshing(false);//刷新
            }
        }
        // Redraws the coupon list with the existing adapter, before the coupon reload below
        // replaces it.
        if (mCouponRv != null && null != mCouponRv.getAdapter()) {
            mCouponRv.getAdapter().notifyDataSetChanged();
        }

        // Consumes the request left by onRecomChanged: 200 reloads the recommendation, 300 also
        // reloads the message icon and buy progress. Both reset the field to -1 so the reload runs
        // once.
        if (recommendEvent == 200) {
            mPresenter.setRecommendProgressData(SPUtils.getInstance("cache").getInt("currentCityId") + "");
            recommendEvent = -1;
        } else if (recommendEvent == 300) {
            mPresenter.setMsgIcon();
            mPresenter.setRecommendProgressData(SPUtils.getInstance("cache").getInt("currentCityId") + "");
            mPresenter.setBuyProgressData(SPUtils.getInstance("cache").getInt("currentCityId") + "");
            recommendEvent = -1;
        }
        mPresenter.setCouponData(SPUtils.getInstance("cache").getInt("currentCityId") + "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner turning stops while the fragment is off screen, and onResume restarts it
        // according to bannerStop.
        if (null != mBanner)
            mBanner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so no event calls into views that are removed right after.
        EventBus.getDefault().unregister(this);
        if (mFrgHomeScrollView != null) {
            mFrgHomeScrollView.removeAllViews();
        }
        if (mFrgHomeContentView != null) {
            mFrgHomeContentView.removeAllViews();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }

    @Override
    protected void onClickRefresh() {
        mPresenter.start();
    }


    @Override
    public void onScrollChanged(ZXJScrollView scrollView,
                                int x, int y, int oldx, int oldy) {
        // Swipe-to-refresh is allowed only at the very top; scrollTop keeps that state for the
        // touch-release handlers.
        if (y <= 0) {
            scrollTop = true;
            pullToRefreshView.setEnabled(true);//到达顶部才可以刷新
        } else {
            scrollTop = false;
            pullToRefreshView.setEnabled(false);//到达顶部才可以刷新
        }

        // 改变Title颜色
        if (mBanner != null) {
            int bannerHeight = mBanner.getHeight();
            int actionbarHeight = mActionbarGap.getHeight();
            position = new int[2];
            mBanner.getLocationOnScreen(position);
            int paddintTop = position[1];
            LogUtils.e("mStatusBarHeight", "paddintTop= " + paddintTop);
            // The -1 "not found" height is left out, while 0 (API 19 and up) subtracts nothing.
            if (mStatusBarHeight >= 0) {
                paddintTop = paddintTop - mStatusBarHeight;
            }

            // With a 500 px banner and a 100 px title gap the threshold is -400. A banner top at
            // -300 applies the light, transparent style. At -500 it applies the dark style, as
            // long as the value is still above -720; below -720, neither branch changes anything.
            if (paddintTop == 0 || paddintTop > -(bannerHeight - actionbarHeight)) {//最顶部
                if (!isChange) {
                    mCountryTv.setTextColor(Color.WHITE);
                    mCountryTvTag.setImageResource(R.mipmap.icon_homepage_downrow);
                    mMsgView.setImageResource(isHave ? R.mipmap.icon_information_white : R.mipmap.icon_homepage_message);
                    mActionbarGap.setBackgroundColor(0x00ffffff);
                    homeView.setVisibility(View.VISIBLE);
                    mItemFrgHomeView.setVisibility(View.INVISIBLE);
                    isChange = true;
                }
            } else {
                if (paddintTop < -(bannerHeight - actionbarHeight) && paddintTop > -720) {//变换界面到了轮播图看不见的位置
                    if (isChange) {
                        mCountryTv.setTextColor(Color.BLACK);
                        mCountryTvTag.setImageResource(R.mipmap.vector_smart_object_black);
                        mMsgView.setImageResource(isHave ? R.mipmap.icon_information : R.mipmap.icon_message_black);
                        // 0xeeffffff is white with high alpha, so the dark-text style gets a
                        // nearly opaque white bar.
                        mActionbarGap.setBackgroundColor(0xeeffffff);
                        homeView.setVisibility(View.INVISIBLE);
                        mItemFrgHomeView.setVisibility(View.VISIBLE);
                        isChange = false;
                    }
                }
            }

        }
    }


    public void changeViewWide(String cityName) {
        // Names of exactly four characters are cut to the first two plus "...", so "ABCD" shows as
        // "AB..."; any other length is shown whole.
        if (cityName.length() == 4) {//只是第四个字
            mCountryTv.setText(cityName.substring(0, 2) + "...");
        } else {
            mCountryTv.setText(cityName);
        }
    }

    @Override
    public void onRefresh() {
        // isRefresh is only set here. When the presenter is a HomePagePresenter, its unsubscrible
        // runs before start reloads everything.
        pullToRefreshView.setRefreshing(true);
        isRefresh = true;
        if (mPresenter instanceof HomePagePresenter) {
            ((HomePagePresenter) mPresenter).unsubscrible();
        }
        mPresenter.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press on the banner pager disables swipe-to-refresh so a sideways swipe cannot start a
        // refresh. Release or cancel re-enables it only at the top of the page. Returning false
        // leaves the event to the pager, so the banner still scrolls.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pullToRefreshView.setEnabled(false);//防止界面滑动是的刷新
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollTop) {
                    pullToRefreshView.setEnabled(true);//到达顶部才可以刷新
                }
                break;
        }
        return false;
    }

    @Override
    public void actionDown() {
        // Same rule as onTouch, applied to the coupon and buying-guide lists through their own
        // touch callbacks.
        pullToRefreshView.setEnabled(false);//防止界面滑动是的刷新
    }

    @Override
    public void actionUp() {
        // Swipe-to-refresh comes back on release only when the page is scrolled to the top.
        if (scrollTop) {
            pullToRefreshView.setEnabled(true);
        }
    }
}
