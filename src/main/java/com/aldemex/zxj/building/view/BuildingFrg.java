/*
 * Shows the buildings tab: a collapsing banner header with the city name and a search box, a row
 * of up to four filter drop-downs, and a paged list of estates. The fragment is the IBuildFrgView
 * for BuildFrgPresenter. initView binds the header and asks the presenter for data, the first
 * onSuccess inflates and binds the filter row and list, and the callbacks setCityTags,
 * setBannerImg, setSearchList and setSearchMoreList fill them. Filter choices are kept in the
 * static strings, the selected flags and moreSelects, and are turned into a dash-joined tag of ids
 * for each search; filterTag carries that tag to later pages. EventBus messages for login, a saved
 * city and attention changes start a new search or a full reload.
 */
package com.aldemex.zxj.building.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.image.NetworkImageHolderView;
import com.aldemex.xsxt.zxj.zxjlibrary.third.basepopup.BasePopupWindow;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.aldemex.zxj.adapter.LatestHouseAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFrg;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.bean.build.AttentionEventType;
import com.aldemex.zxj.bean.build.CityBannerBean;
import com.aldemex.zxj.bean.build.CityTagBean;
import com.aldemex.zxj.bean.build.SearchBean;
import com.aldemex.zxj.bean.home.SavedCityBean;
import com.aldemex.zxj.building.iview.IBuildFrgView;
import com.aldemex.zxj.building.presenter.BuildFrgPresenter;
import com.aldemex.zxj.home.model.DataRepository;
import com.aldemex.zxj.home.view.SelectCityActivity;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.CustomPopupWindow;
import com.aldemex.zxj.widget.OnItemClickListener;
import com.aldemex.zxj.widget.ZXDialogView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 楼盘Frg
 */
public class BuildingFrg extends BaseFrg implements IBuildFrgView, SwipeRefreshLayout.OnRefreshListener, LatestHouseAdapter.OnAttentionClick {

    /**
     * Header views bound in initView; onOffsetChanged switches their text colours and icons
     * between a light set and a dark set as the app bar collapses.
     */
    private TextView mBuildCountry;
    private TextView mBuildSearchTv;
    private AutoRelativeLayout mBuildMapRll;
    private AutoRelativeLayout mBuildSearch;
    private ImageView mBuildMap;
    private ImageView mBuildSearchIcon;
    private ImageView mBuildFlag;
    /**
     * Progress row shown only while a next page is being fetched; onFail reads its visibility to
     * tell a failed load-more from other failures.
     */
    private AutoLinearLayout mFrgBuildPb;
    private SwipeRefreshLayout mBuildFrgRefresh;
    private View mItemBuildView;
    private RecyclerView mContentView;
    private LatestHouseAdapter mContentAdapter;
    private ImageView mToolbar;
    private AppBarLayout appBarLayout;
    private LinearLayout relativeLayout;
    private RelativeLayout mAreaContainer, mSubwayContainer, mHouseTypeContainer, mMoreContainer;
    private TextView mArea, mSubway, mHouseType, mMore;
    private ImageView mAreaIcon, mSubwayIcon, mHouseTypeIcon, mMoreIcon;
    /**
     * Option names for the area, subway and house type drop-downs, filled by setCityTags from tag
     * groups 0, 1 and 2. cityPrice is only cleared here; the 更多 drop-down gets its groups through
     * mores.
     */
    public ArrayList<String> cityArea = new ArrayList<>();
    public ArrayList<String> citySubways = new ArrayList<>();
    public ArrayList<String> cityRooms = new ArrayList<>();
    public ArrayList<String> cityPrice = new ArrayList<>();
    /**
     * Tag groups of the current city, used to put a group's name back on its button when its
     * choice returns to 不限.
     */
    List<CityTagBean.ResultBean> mTagsRight;
    /**
     * Maps every option name, from all groups, to its tag id. An option name that appears in two
     * groups keeps the id of the group read last.
     */
    private Map<String, String> tags = new HashMap<>();
    private CityBannerBean.ResultBean resultBean;
    /**
     * Groups from index 3 on, keyed by group name in the order the server sent them, handed to
     * every popup for the 更多 case.
     */
    private LinkedHashMap<String, List<CityTagBean.ResultBean.SubListBean>> mores = new LinkedHashMap<>();
    /**
     * Rows shown by mContentAdapter; setSearchList refills it with a first page and
     * setSearchMoreList appends later pages.
     */
    private ArrayList<SearchBean.ResultBean.RowsBean> mSearchDatas = new ArrayList<>();
    /**
     * Wraps mContentAdapter to add the "no more" footer; the list is refreshed through this
     * wrapper so the footer is counted in positions.
     */
    private HeaderRecyclerAndFooterWrapperAdapter mFootAdatper;
    private BuildFrgPresenter mPresenter;
    private AutoFrameLayout mFrgBuildContentView;
    private AutoFrameLayout mFrgBuildSelCity;
    /**
     * True while the matching drop-down has a real choice. onDismiss uses these flags to decide
     * whether the button stays red after its popup closes.
     */
    private boolean isAreaSelected = false;
    private boolean isSubwaySelected = false;
    private boolean isHouseTypeSelected = false;
    private boolean isMoreSelected = false;
    /**
     * Current choices of the first three drop-downs, with 不限 meaning no choice. They are static,
     * so initView and initCityTag reset them each time.
     */
    public static String area = "不限";
    public static String subway = "不限";
    public static String houseType = "不限";
    /**
     * One slot per 更多 group, in group order, holding the chosen option name or 不限. It is handed to
     * each popup through setMoreTypeDatas and read when the tag is built.
     */
    public List<AttentionEventType> moreSelects;
    private AutoLinearLayout mFrgBuildEmptyView;
    private TextView mFrgBuildEmptyText;
    /**
     * isFirstRequest stays 0 until the first pull-to-refresh, and onFail shows the full error page
     * only while it is 0. isFirstNoNet is 1 after that error page is shown and 0 after any
     * success; while it is 1 the network toast is held back.
     */
    private int isFirstRequest, isFirstNoNet;
    private long mLastClickTime;//记录点击时间
    public long mLastItemClickTime;//记录点击时间
    private View viewById;
    private boolean addViewSuccessFlag;//是否加载成功标志位
    private DataRepository dataSource;
    private List<String> texts;
    /**
     * 0 when the last search tag was empty and 1 otherwise; setSearchList uses it to pick the
     * empty-list text.
     */
    private int flag;
    boolean isBottom;

    @Override
    protected int contentView() {
        return R.layout.frg_building;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    /**
     * Resets the static filter choices, registers for EventBus and binds only the header views. It
     * then sizes the search box for the cached city name and asks the presenter for all data. The
     * filter row and the list are bound later, in initSuccessView.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initView(Bundle savedInstanceState) {
        texts = new ArrayList<>();
        mPresenter = new BuildFrgPresenter(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(BuildingFrg.this);
        area = "不限";
        subway = "不限";
        houseType = "不限";
        if (Build.VERSION.SDK_INT < 19) {
            findViewById(R.id.item_build_search).setVisibility(View.GONE);
        }
        mFrgBuildContentView = (AutoFrameLayout) findViewById(R.id.frg_build_content_view);
        mBuildCountry = (TextView) findViewById(R.id.build_country);
        // City name cached under currentCity; it becomes the header label.
        String title = SPUtils.getInstance("cache").getString("currentCity");
        mItemBuildView = findViewById(R.id.item_build_view);
        mBuildSearchTv = (TextView) findViewById(R.id.build_tv);
        mBuildMapRll = (AutoRelativeLayout) findViewById(R.id.build_map_rll);
        mBuildSearch = (AutoRelativeLayout) findViewById(R.id.build_search);
        mBuildMap = (ImageView) findViewById(R.id.build_map);
        mBuildSearchIcon = (ImageView) findViewById(R.id.build_search_icon);
        mBuildFlag = (ImageView) findViewById(R.id.build_flag);
        mFrgBuildPb = (AutoLinearLayout) findViewById(R.id.frg_build_pb);
        mBuildFrgRefresh = (SwipeRefreshLayout) findViewById(R.id.build_frg_refresh);
        mBuildFrgRefresh.setOnRefreshListener(this);
        mFrgBuildSelCity = (AutoFrameLayout) findViewById(R.id.frg_build_sel_city);
        changeViewWide(title.trim());
        // The loading view and the request come after all header views are bound, because onFail
        // changes those views.
        showLoading();
        mPresenter.requestService();
    }

    /**
     * Binds the filter row, banner and list inflated by addSuccessView, then wires their
     * listeners. It runs after the first successful load only, because it sets addViewSuccessFlag
     * and onSuccess checks that flag.
     */
    private void initSuccessView() {
        mFrgBuildEmptyView = (AutoLinearLayout) findViewById(R.id.frg_build_empty_view);
        mFrgBuildEmptyText = (TextView) findViewById(R.id.frg_build_empth_text);
        mToolbar = (ImageView) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        relativeLayout = (LinearLayout) findViewById(R.id.build_rl);
        mAreaContainer = (RelativeLayout) findViewById(R.id.area_container);
        mArea = (TextView) findViewById(R.id.area);
        mSubwayContainer = (RelativeLayout) findViewById(R.id.subway_container);
        mSubway = (TextView) findViewById(R.id.subway);
        mHouseTypeContainer = (RelativeLayout) findViewById(R.id.house_type_container);
        mHouseType = (TextView) findViewById(R.id.house_type);
        mMoreContainer = (RelativeLayout) findViewById(R.id.more_container);
        mMore = (TextView) findViewById(R.id.more);

        mAreaIcon = (ImageView) findViewById(R.id.area_icon);
        mSubwayIcon = (ImageView) findViewById(R.id.subway_icon);
        mHouseTypeIcon = (ImageView) findViewById(R.id.house_type_icon);
        mMoreIcon = (ImageView) findViewById(R.id.more_icon);

        // After the header row is first laid out, its height becomes the banner's minimum height,
        // so the banner never gets shorter than the row drawn over it.
        ViewTreeObserver viewTreeObserver = relativeLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first call, so the height is read only once;
                // the older method name is used below API 16.
                if (Build.VERSION.SDK_INT >= 16) {
                    relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                final int height = relativeLayout.getHeight();
                mToolbar.setMinimumHeight(height);
            }
        });
        initView();
        initListener();
        addViewSuccessFlag = true;
    }

    private void initListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fades the header row from clear to white as the bar collapses. With a scroll
                // range of 510 px, x is 0.5, so an offset of -255 gives alpha 127 and an offset of
                // -510 gives 255.
                int height = appBarLayout.getTotalScrollRange();
                float x = (float) 255 / height;

                float argb = (x * (-verticalOffset));

                int a = Color.argb((int) (argb), 0xff, 0xff, 0xff);
                relativeLayout.setBackgroundColor(a);
                // Pull-to-refresh is allowed only while the bar is fully expanded, so a downward
                // drag first scrolls the bar open before it can start a refresh.
                if (verticalOffset == 0) {
                    mBuildFrgRefresh.setEnabled(true);
                    mBuildFrgRefresh.setRefreshing(false);
                } else {
                    mBuildFrgRefresh.setEnabled(false);
                }
                // Past two thirds of the range the header switches to dark text and icons, which
                // show on the near-white background. With a range of 510, 2 * 510 / 3 is 340 in
                // integer maths, so the switch happens at 340 px of scroll.
                if ((-verticalOffset + 0.5f) >= 2 * height / 3) {
                    mBuildCountry.setTextColor(0xff333333);
                    mBuildSearchTv.setTextColor(0xff999999);
                    mBuildMap.setImageResource(R.mipmap.build_search_map_balck);
                    mBuildSearchIcon.setImageResource(R.mipmap.build_search_icon_black);
                    mBuildSearch.setBackgroundResource(R.drawable.build_search_bg_black);
                    mBuildFlag.setImageResource(R.mipmap.build_flag_black);
                    mItemBuildView.setVisibility(View.VISIBLE);
                } else {
                    mBuildCountry.setTextColor(0xffffffff);
                    mBuildSearchTv.setTextColor(0xffffffff);
                    mBuildMap.setImageResource(R.mipmap.build_search_map);
                    mBuildSearchIcon.setImageResource(R.mipmap.build_search_icon);
                    mBuildSearch.setBackgroundResource(R.drawable.build_search_bg);
                    mBuildFlag.setImageResource(R.mipmap.icon_homepage_downrow);
                    mItemBuildView.setVisibility(View.INVISIBLE);
                }

                // The banner is hidden only at the exact fully collapsed offset.
                if (height == -verticalOffset) {
                    mToolbar.setVisibility(View.INVISIBLE);
                } else {
                    mToolbar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Every click listener here is this fragment, so all taps go through onClick and its 300
        // ms guard.
        mAreaContainer.setOnClickListener(this);
        mSubwayContainer.setOnClickListener(this);
        mHouseTypeContainer.setOnClickListener(this);
        mMoreContainer.setOnClickListener(this);
        mBuildSearch.setOnClickListener(this);

        mBuildMapRll.setOnClickListener(this);
        mToolbar.setOnClickListener(this);
        mFrgBuildSelCity.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Any tap within 300 ms of the last accepted tap on one of these views is dropped.
        if (System.currentTimeMillis() - mLastClickTime < 300L) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.build_search:
                VKStatsAgent.getInstance().trackEvent(mContext, "BP_Building_BuildingFilter");
                ViewUtil.jumpToTargetActivity(SearchActivity.class);
                break;
            case R.id.toolbar:
                // Until setBannerImg has stored a banner, tapping the banner does nothing.
                if (resultBean != null) {
                    VKStatsAgent.getInstance().trackEvent(mContext, "BP_Building_Banner");
                    WebViewActivity.lanuch(mContext, resultBean.getClickUrl(), "万科有什么不一样", false, true);
                }
                break;
            case R.id.frg_build_sel_city:
                Intent intent = new Intent(mContext, SelectCityActivity.class);
                startActivityForResult(intent, 200);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.build_map_rll:
                VKStatsAgent.getInstance().trackEvent(mContext, "BP_Building_MapHouse");
                ViewUtil.jumpToTargetActivity(BaiduMapActivity.class);
                break;
            // The fifth argument is 1 only for the multi-select 更多 popup. The last argument is the
            // type index 0 to 3 that the popup callbacks switch on.
            case R.id.area_container:
                updateTextAndIcon(cityArea, mAreaContainer, mArea, mAreaIcon, 0, 0);
                break;
            case R.id.subway_container:
                updateTextAndIcon(citySubways, mSubwayContainer, mSubway, mSubwayIcon, 0, 1);
                break;
            case R.id.house_type_container:
                updateTextAndIcon(cityRooms, mHouseTypeContainer, mHouseType, mHouseTypeIcon, 0, 2);
                break;
            case R.id.more_container:
                updateTextAndIcon(cityPrice, mMoreContainer, mMore, mMoreIcon, 1, 3);
                break;
        }
    }

    /**
     * Builds the estate list. The adapter over mSearchDatas is wrapped by the footer adapter, a
     * scroll listener fetches the next page at the end, and item and attention listeners are set.
     */
    private void initView() {
        moreSelects = new ArrayList<>();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mContentView = (RecyclerView) findViewById(R.id.recycle_view);
        mContentView.setLayoutManager(linearLayoutManager);
        mContentAdapter = new LatestHouseAdapter(mContext, R.layout.item_latest_house, mSearchDatas);
        mFootAdatper = new HeaderRecyclerAndFooterWrapperAdapter(mContentAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
            }
        };
        mContentView.setAdapter(mFootAdatper);
        mContentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean isState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isState = true;
                } else {
                    isState = false;
                }
                // The end is reached when the last fully visible position is the last position of
                // the wrapped adapter, footer included. With an empty list both values are -1,
                // which the >= 0 check below excludes.
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                boolean isLastVisibleItem;
                if (lastVisibleItemPosition == mContentView.getAdapter().getItemCount() - 1) {
                    isLastVisibleItem = true;
                } else {
                    isLastVisibleItem = false;
                }
                // A next page is fetched only when scrolling stops at the end and loadMoreFlag is
                // still on. setSearchList and setSearchMoreList turn the flag off once the last
                // page is in.
                if (loadMoreFlag && isState && isLastVisibleItem && lastVisibleItemPosition >= 0) {
                    WeakHashMap<String, String> map = new WeakHashMap<>();
                    // The page number goes up before the request. Page 1 is the first page that
                    // setSearchList shows, so the first load-more asks for page 2. The page size
                    // of 20 matches the thresholds in setSearchList and setSearchMoreList.
                    pageNo += 1;
                    map.put("pageNo", String.valueOf(pageNo));
                    map.put("pageSize", "20");
                    map.put("tag", filterTag);
                    mFrgBuildPb.setVisibility(View.VISIBLE);
                    mPresenter.requestBuildLoadMore(map);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mContentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The same 300 ms guard as onClick, with its own timestamp.
                if (System.currentTimeMillis() - mLastItemClickTime < 300L) {
                    return;
                }
                mLastItemClickTime = System.currentTimeMillis();
                SearchBean.ResultBean.RowsBean item = (SearchBean.ResultBean.RowsBean) o;
                // The detail page gets a JSON text with the cached city id and the tapped estate's
                // id and name, all as strings.
                String js = "{\n" +
                        "    \"cityId\": \"" + SPUtils.getInstance("cache").getInt("currentCityId") + "\",\n" +
                        "    \"estateId\": \"" + item.getEstateId() + "\",\n" +
                        "    \"estateName\": \"" + item.getEstateName() + "\"\n" +
                        "}";
                // A new repository is made on each tap and starts the picture requests before the
                // detail page opens; onRefresh can only unsubscribe the one made last.
                dataSource = new DataRepository();
                dataSource.getBuildingPicture(item.getEstateId());
                dataSource.getRoomTypePicture(item.getEstateId());
                WebViewActivity.lanuch(getActivity(),
                        "file:///android_asset/htmlfile/view/buildingDetail/buildDetail.html",
                        item.getEstateName(),
                        false, false, js);
            }
        });
        mContentAdapter.setOnAttentionClickListener(this);
    }

    /**
     * Stops the loading and refresh indicators, then picks how to show the error. Before any
     * pull-to-refresh it shows the full error page. After one, it shows a toast only for the -11
     * message, and shows nothing for other messages.
     */
    @Override
    public void onFail(int errCode, String errMsg) {
        hiddenLoading();
        mBuildFrgRefresh.setRefreshing(false);
        // The progress shows only while a next page loads; a failed page is asked for again at
        // the next scroll to the end.
        if (mFrgBuildPb.getVisibility() == View.VISIBLE) {
            pageNo -= 1;
            mFrgBuildPb.setVisibility(View.GONE);
        }
        // The error page covers the content, so the header is switched to the same dark set
        // onOffsetChanged uses for a collapsed bar.
        if (isFirstRequest == 0) {
            addNetWorkErrorViewHome(mFrgBuildContentView);
            isFirstNoNet = 1;
            mFrgBuildPb.setVisibility(View.GONE);
            mBuildCountry.setTextColor(0xff333333);
            mBuildSearchTv.setTextColor(0xff999999);
            mBuildMap.setImageResource(R.mipmap.build_search_map_balck);
            mBuildSearchIcon.setImageResource(R.mipmap.build_search_icon_black);
            mBuildSearch.setBackgroundResource(R.drawable.build_search_bg_black);
            mBuildFlag.setImageResource(R.mipmap.build_flag_black);
        } else if ("-11".equals(errMsg) && isFirstRequest == 1 && isFirstNoNet == 0) {
            ToastUtils.showToast(getString(R.string.show_net_error), App.getInstance());
        }
    }

    /**
     * On the first success the content layout is inflated and bound. On every later success the
     * filters are first reset to no choice, since new data may bring a different tag list.
     */
    @Override
    public void onSuccess() {
        hiddenLoading();
        isFirstNoNet = 0;
        // initCityTag changes the filter views, which exist only after initSuccessView, so it is
        // skipped on the first success.
        if (addViewSuccessFlag) {
            initCityTag();
        }
        mBuildFrgRefresh.setRefreshing(false);
        if (!addViewSuccessFlag) {
            addSuccessView(mFrgBuildContentView, R.layout.build_include_content);
            initSuccessView();
        }
    }

    /**
     * Retry from the error page: the same loading view and request as the initial load.
     */
    @Override
    protected void onClickRefresh() {
        showLoading();
        mPresenter.requestService();
    }

    /**
     * Rebuilds all filter data from a new tag list. It clears every list and map, sets which
     * buttons show and their labels by group count, and fills the three option lists. Each extra
     * group then gets a 不限 slot and an entry in mores.
     */
    @Override
    public void setCityTags(List<CityTagBean.ResultBean> cityTagList) {
        cityArea.clear();
        mores.clear();
        citySubways.clear();
        cityRooms.clear();
        tags.clear();
        cityPrice.clear();
        texts.clear();
        // The new list is replaced right away by cityTagList, so mTagsRight is the caller's list
        // itself.
        mTagsRight = new ArrayList<>();
        mTagsRight = cityTagList;
        moreSelects.clear();
        mBuildFrgRefresh.setRefreshing(false);
        // The number of tag groups decides how many filter buttons show. Group 0 is area, 1 is
        // subway, 2 is house type, and any group from index 3 on belongs under "更多". All are
        // shown first, then those the city has no group for are hidden.
        findViewById(R.id.tags).setVisibility(View.VISIBLE);
        mSubwayContainer.setVisibility(View.VISIBLE);
        mHouseTypeContainer.setVisibility(View.VISIBLE);
        mMoreContainer.setVisibility(View.VISIBLE);
        // For example, two groups show the area and subway buttons, labelled with the two group
        // names, and hide house type and 更多.
        if (cityTagList.size() == 0) {
            findViewById(R.id.tags).setVisibility(View.GONE);
        } else if (cityTagList.size() == 1) {
            mMoreContainer.setVisibility(View.GONE);
            mSubwayContainer.setVisibility(View.GONE);
            mHouseTypeContainer.setVisibility(View.GONE);
            mArea.setText(cityTagList.get(0).getTagName());
        } else if (cityTagList.size() == 2) {
            mHouseTypeContainer.setVisibility(View.GONE);
            mMoreContainer.setVisibility(View.GONE);
            mArea.setText(cityTagList.get(0).getTagName());
            mSubway.setText(cityTagList.get(1).getTagName());
        } else if (cityTagList.size() == 3) {
            mMoreContainer.setVisibility(View.GONE);
            mArea.setText(cityTagList.get(0).getTagName());
            mSubway.setText(cityTagList.get(1).getTagName());
            mHouseType.setText(cityTagList.get(2).getTagName());
        } else {
            mArea.setText(cityTagList.get(0).getTagName());
            mSubway.setText(cityTagList.get(1).getTagName());
            mHouseType.setText(cityTagList.get(2).getTagName());
            findViewById(R.id.tags).setVisibility(View.VISIBLE);
            mMoreContainer.setVisibility(View.VISIBLE);
            mSubwayContainer.setVisibility(View.VISIBLE);
            mHouseTypeContainer.setVisibility(View.VISIBLE);
        }

        // With fewer than three groups, cityTagList.get throws here. The exception is caught, so
        // the lists for the groups that exist are kept and the rest stay empty.
        try {
            //获取区域

            CityTagBean.ResultBean cityAreaBean = cityTagList.get(0);
            List<CityTagBean.ResultBean.SubListBean> cityAreaList = cityAreaBean.getSubList();
            for (CityTagBean.ResultBean.SubListBean subListBean : cityAreaList) {
                tags.put(subListBean.getTagName(), subListBean.getTagId());
                cityArea.add(subListBean.getTagName());
            }

            //地铁

            CityTagBean.ResultBean citySubwaysBean = cityTagList.get(1);
            List<CityTagBean.ResultBean.SubListBean> citySubwaysList = citySubwaysBean.getSubList();
            for (CityTagBean.ResultBean.SubListBean subListBean : citySubwaysList) {
                tags.put(subListBean.getTagName(), subListBean.getTagId());
                citySubways.add(subListBean.getTagName());
            }

            //户型

            CityTagBean.ResultBean cityRoomsBean = cityTagList.get(2);
            List<CityTagBean.ResultBean.SubListBean> cityRoomsList = cityRoomsBean.getSubList();
            for (CityTagBean.ResultBean.SubListBean subListBean : cityRoomsList) {
                tags.put(subListBean.getTagName(), subListBean.getTagId());
                cityRooms.add(subListBean.getTagName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取更多
        for (int i = 3; i < cityTagList.size(); i++) {
            moreSelects.add(new AttentionEventType("不限"));
            mores.put(cityTagList.get(i).getTagName(), cityTagList.get(i).getSubList());
            List<CityTagBean.ResultBean.SubListBean> subList = cityTagList.get(i).getSubList();
            ArrayList<String> arrayList = new ArrayList<>();
            for (CityTagBean.ResultBean.SubListBean subListBean : subList) {
                arrayList.add(subListBean.getTagName());
                tags.put(subListBean.getTagName(), subListBean.getTagId());
            }
        }
    }

    /**
     * Loads the banner image with home_banner as placeholder and keeps the bean for the banner
     * click.
     */
    @Override
    public void setBannerImg(CityBannerBean.ResultBean resultBean) {
        NetworkImageHolderView.loadImg(resultBean.getImgUrl(), R.mipmap.home_banner, mToolbar);
        this.resultBean = resultBean;
    }

    /**
     * 搜索刷新数据
     *
     * @param rows
     */
    @Override
    public void setSearchList(List<SearchBean.ResultBean.RowsBean> rows, int total) {
        // Shows a new first page. It shows either the empty view or the list by total, starts
        // paging again and adds the footer when all rows fit on one page.
        isBottom = false;
        mBuildFrgRefresh.setRefreshing(false);
        mFootAdatper.clearFooterView();
        rows.toString();
        // flag 0 means the search had no filter, so the city has no estates at all; flag 1 means
        // the chosen filters matched nothing.
        if (total == 0) {
            mFrgBuildEmptyView.setVisibility(View.VISIBLE);
            if (flag == 0) {
                mFrgBuildEmptyText.setText("本城市暂未上线楼盘");
            } else {
                mFrgBuildEmptyText.setText("暂无符合条件的楼盘");
            }
            mContentView.setVisibility(View.INVISIBLE);
        } else {
            mFrgBuildEmptyView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        }
        // A new first page starts the paging again. A total of 20 or less fits in it, so the
        // "no more" footer is shown at once and load-more is switched off.
        pageNo = 1;
        loadMoreFlag = true;
        if (total <= 20) {
            View footView = getFootView(true);
            mFootAdatper.setFooterView(footView);
            loadMoreFlag = false;
        }
        mSearchDatas.clear();
        mFootAdatper.notifyDataSetChanged();
        mSearchDatas.addAll(rows);
    }


    /**
     * 加载更多的数据
     *
     * @param rows
     */
    @Override
    public void setSearchMoreList(List<SearchBean.ResultBean.RowsBean> rows) {
        // Appends a next page. A page shorter than 20 rows is the last one, so the footer goes on
        // and loadMoreFlag turns off. For example, a total of 45 comes as pages of 20, 20 and 5,
        // and the third page ends the paging.
        hiddenLoading();
        isBottom = false;
        if (rows.size() < 20) {
            View footView = getFootView(true);
            mFootAdatper.setFooterView(footView);
            loadMoreFlag = false;
        }
        mFrgBuildPb.setVisibility(View.GONE);
        mSearchDatas.addAll(rows);
        mFootAdatper.notifyDataSetChanged();
    }


    /**
     * 关注点击回调
     *
     * @param statue
     * @param pos
     */
    @Override
    public void setOnAttention(boolean statue, int pos) {
        // Updates the focus flag of the row at pos and refreshes the list. It then posts an
        // AttentionEventType with id -1, which this fragment's own handler skips so the list it
        // just updated is not reloaded.
        if (statue) {
            ZXDialogView.attentionDialog(mContext);
            ((SearchBean.ResultBean.RowsBean) mContentAdapter.getDatas().get(pos)).setFocusFlag(1);
        } else {
            ToastUtils.showToast("取消关注", mContext);
            ((SearchBean.ResultBean.RowsBean) mContentAdapter.getDatas().get(pos)).setFocusFlag(0);
        }
        //刷新数据
        mFootAdatper.notifyDataSetChanged();
        AttentionEventType attentionEventType = new AttentionEventType();
        attentionEventType.setId(-1);
        EventBus.getDefault().post(attentionEventType);
    }

    @Override
    public void requestAttenErr(int code, String errMsg) {
        // Only network and JSON errors show a toast; other codes are silent.
        if (code == ReCode.NET_ERROT_ERROR || code == ReCode.REQUEST_JSON_ERROR) {
            ToastUtils.showToast(getString(R.string.show_net_error), mContext);
        }
    }

    /**
     * Page last asked for. It is 1 after any first page, goes up before a load-more request and
     * goes down again when that request fails.
     */
    int pageNo = 1;
    /**
     * Whether scrolling to the end may fetch another page; it is off once the last page is shown.
     */
    boolean loadMoreFlag = true;
    /**
     * The tag of the filtered first page shown, sent again for its later pages; "" when the list
     * is not filtered.
     */
    private String filterTag = "";

    /**
     * Pull-to-refresh, also run after a city change. It cancels running presenter and repository
     * requests, starts paging again and reloads all data. isFirstRequest becomes 1 here, so later
     * failures no longer replace the content with the error page.
     */
    @Override
    public void onRefresh() {
        isFirstRequest = 1;
        pageNo = 1;
        mPresenter.unsubscrible();
        if (dataSource != null) {
            dataSource.unsubscrible();
        }
        loadMoreFlag = true;
        if (isFirstNoNet == 1) {
            mBuildFrgRefresh.setRefreshing(true);
            mPresenter.requestService();
        } else {
            mBuildFrgRefresh.setRefreshing(true);
            mPresenter.requestService();
        }

    }

    /**
     * Opens a drop-down under containerView and keeps its button in step. While the popup is open
     * the button is red with the open icon. On dismiss it turns grey again unless its selected
     * flag is set. On a choice it updates the label and flag, builds the tag from all current
     * choices and asks for page 1 of the filtered list.
     */
    private void updateTextAndIcon(List<String> datas, View containerView, TextView tv, ImageView iv, int more, final int type) {
        final CustomPopupWindow popupWindow = new CustomPopupWindow(this.getActivity(), datas, more, type, mores);
        popupWindow.setMoreTypeDatas(moreSelects);
        popupWindow.showPopupWindow(containerView);
        tv.setTextColor(getResources().getColor(R.color.color_f0514f));
        iv.setImageResource(R.mipmap.drop_down_success_icon);
        popupWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                switch (type) {
                    case 0:
                        if (!isAreaSelected) {
                            tv.setTextColor(getResources().getColor(R.color.color_666666));
                            iv.setImageResource(R.mipmap.drop_down_unselected_icon);
                        } else {
                            iv.setImageResource(R.mipmap.drop_down_selected_icon);
                        }
                        break;
                    case 1:
                        if (!isSubwaySelected) {
                            tv.setTextColor(getResources().getColor(R.color.color_666666));
                            iv.setImageResource(R.mipmap.drop_down_unselected_icon);
                        } else {
                            iv.setImageResource(R.mipmap.drop_down_selected_icon);
                        }
                        break;
                    case 2:
                        if (!isHouseTypeSelected) {
                            tv.setTextColor(getResources().getColor(R.color.color_666666));
                            iv.setImageResource(R.mipmap.drop_down_unselected_icon);
                        } else {
                            iv.setImageResource(R.mipmap.drop_down_selected_icon);
                        }
                        break;
                    case 3:
                        if (!isMoreSelected) {
                            tv.setTextColor(getResources().getColor(R.color.color_666666));
                            iv.setImageResource(R.mipmap.drop_down_unselected_icon);
                        } else {
                            iv.setImageResource(R.mipmap.drop_down_selected_icon);
                        }
                        break;
                }
            }
        });
        popupWindow.setOnResultSelected(new CustomPopupWindow.OnResultSelectedListener() {
            @Override
            public void onSelected(String str, boolean isChosed) {
                // 不限 from a single-choice popup and 1 from the 更多 popup both mean no choice. The
                // 更多 button shows 多选 for any choice, and the case 3 branch below turns it back to
                // 更多 for no choice.
                if ("不限".equals(str) || "1".equals(str)) {
                    tv.setText(more == 1 ? "多选" : str);
                    tv.setTextColor(ViewUtil.getResourceColor(getActivity(), R.color.color_666666));
                    iv.setImageResource(R.mipmap.drop_down_unselected_icon);
                } else {
                    tv.setText(more == 1 ? "多选" : str);
                    tv.setTextColor(ViewUtil.getResourceColor(getActivity(), R.color.color_f0514f));
                    iv.setImageResource(R.mipmap.drop_down_selected_icon);
                }

                switch (type) {
                    case 0:
                        area = str;
                        if ("不限".equals(str)) {
                            isAreaSelected = false;
                            // A button reset to no choice shows its group's name again rather than
                            // 不限.
                            tv.setText(mTagsRight.get(0).getTagName());
                        } else {
                            isAreaSelected = true;
                        }
                        break;
                    case 1:
                        subway = str;
                        if ("不限".equals(str)) {
                            isSubwaySelected = false;
                            tv.setText(mTagsRight.get(1).getTagName());
                        } else {
                            isSubwaySelected = true;
                        }
                        break;
                    case 2:
                        houseType = str;
                        if ("不限".equals(str)) {
                            isHouseTypeSelected = false;
                            tv.setText(mTagsRight.get(2).getTagName());
                        } else {
                            isHouseTypeSelected = true;
                        }
                        break;
                    case 3:
                        if ("1".equals(str)) {
                            isMoreSelected = false;
                            tv.setText("更多");
                        } else {
                            isMoreSelected = true;
                        }
                        break;
                }
                // The tag joins the ids of all choices with dashes, in the order area, subway,
                // house type, then each 更多 slot. For example, area id 12 and one 更多 choice with id
                // 40 give 12-40-, which is cut to 12-40.
                WeakHashMap<String, String> map = new WeakHashMap<>();
                map.put("pageNo", "1");
                map.put("pageSize", "20");
                String tag = "";
                if (!area.equals("不限")) {
                    tag = tag + tags.get(area) + "-";
                }
                if (!subway.equals("不限")) {
                    tag = tag + tags.get(subway) + "-";
                }
                if (!houseType.equals("不限")) {
                    tag = tag + tags.get(houseType) + "-";
                }
                for (int i = 0; i < moreSelects.size(); i++) {
                    if (!moreSelects.get(i).getName().equals("不限")) {
                        tag = tag + tags.get(moreSelects.get(i).getName()) + "-";
                    }
                }
                // Drops the trailing dash. An empty tag stays empty and means an unfiltered
                // search.
                if (tag.length() > 1) {
                    tag = tag.substring(0, tag.length() - 1);
                }
                map.put("tag", tag);
                // Later pages of this list are asked for with the same tag.
                filterTag = tag;
                if ("".equals(tag)) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                mPresenter.requestBuildSearch(map);
            }
        });
    }

    @Override
    public void attentionClick(String id, int statue, int pos) {
        App.loginFlag = 0;
        App.getInstance().clickLogin = -1;
        VKStatsAgent.getInstance().trackEvent(getActivity(), "HP_BuyProgress_List");
        mPresenter.requestAttention(id, statue, pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginTypeEvent loginTypeEvent) {
        // The first page comes again unfiltered, and so do its later pages.
        filterTag = "";
        mPresenter.requestBuildSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SavedCityBean cityBean) {
        // Before the first load has built the filter views (a city located meanwhile) there are no
        // filters to reset.
        if (addViewSuccessFlag) {
            initCityTag();
        }
        String city = cityBean.getName().trim();
        changeViewWide(city);
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AttentionEventType attentionEventType) {
        // Id -1 marks the event setOnAttention posts. Any other attention event reloads the
        // unfiltered first page.
        if (attentionEventType.getId() != -1) {
            filterTag = "";
            mPresenter.requestBuildSearch();
        }
    }

    /**
     * Fits the header to the length of the city name. A four-character name is cut to its first
     * two characters plus "...". Names of three or four characters also get a search box narrower
     * by twice SizeUtils.px2dp(15), leaving room for the longer label.
     */
    private void changeViewWide(String country) {
        if (country.length() == 4) {
            mBuildCountry.setText(country.substring(0, 2) + "...");
        } else {
            mBuildCountry.setText(country);
        }

        //城市名为3或4个字时，搜索框宽度减小
        if (country.length() == 3 || country.length() == 4) {
            int screenWidth = SizeUtils.px2dp(533);
            // Starts from the box's current params, then sets size and margin and places the box
            // right of the flag icon, centred vertically.
            AutoRelativeLayout.LayoutParams layoutParams = new AutoRelativeLayout.LayoutParams(mBuildSearch.getLayoutParams());
            layoutParams.width = screenWidth - SizeUtils.px2dp(15) * 2;
            layoutParams.height = SizeUtils.px2dpH(52);
            layoutParams.leftMargin = SizeUtils.px2dp(20);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.build_flag);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mBuildSearch.setLayoutParams(layoutParams);
        } else {
            int screenWidth = SizeUtils.px2dp(533);
            AutoRelativeLayout.LayoutParams layoutParams = new AutoRelativeLayout.LayoutParams(mBuildSearch.getLayoutParams());
            layoutParams.width = screenWidth;
            layoutParams.height = SizeUtils.px2dpH(52);
            layoutParams.leftMargin = SizeUtils.px2dp(20);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.build_flag);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mBuildSearch.setLayoutParams(layoutParams);
        }
    }

    /**
     * Resets every filter to no choice: the static choices, the selected flags, filterTag and each
     * moreSelects slot. It then greys all four buttons.
     */
    public void initCityTag() {
        area = "不限";
        subway = "不限";
        houseType = "不限";
        isAreaSelected = false;
        isSubwaySelected = false;
        isHouseTypeSelected = false;
        isMoreSelected = false;
        filterTag = "";
        // The count is kept so moreSelects still has one slot per 更多 group after clearing.
        int size = moreSelects.size();
        moreSelects.clear();
        for (int i = 0; i < size; i++) {
            moreSelects.add(new AttentionEventType("不限"));
        }
        initCItyColor(mArea, mAreaIcon, 0);
        initCItyColor(mSubway, mSubwayIcon, 0);
        initCItyColor(mHouseType, mHouseTypeIcon, 0);
        initCItyColor(mMore, mMoreIcon, 1);
    }

    /**
     * Grey text and closed icon, with 不限 as label, or 更多 when more is 1. After this reset the
     * first three buttons read 不限, not the group names a popup reset puts back.
     */
    private void initCItyColor(TextView tv, ImageView iv, int more) {
        tv.setTextColor(getResources().getColor(R.color.color_666666));
        iv.setImageResource(R.mipmap.drop_down_unselected_icon);
        tv.setText("不限");
        if (more == 1) {
            tv.setText("更多");
        }
    }

    /**
     * A new footer view with the "no more" text is inflated on each call.
     */
    public View getFootView(boolean hideDialog) {
        View inflateViews = View.inflate(mContext, R.layout.item_foot_view, null);
        TextView mItemFootTv = (TextView) inflateViews.findViewById(R.id.item_foot_tv);
        mItemFootTv.setText("无更多楼盘~");
        return inflateViews;
    }
}
