/*
 * Shows estates for the cached city on a Baidu map, with a detail panel, a tag filter, zoom
 * buttons, location and route dialogs. initView starts a district search for the city, and
 * onGetDistrictResult either stores the city's center point or repeats the search, then asks
 * mPresenter for filter tags and estate rows. searchSuccess copies the rows into mBaidumapDatas
 * and builds latLngs and baiduMapBean in the same order before passing them to
 * mPresenter.showMarkers, so an index given to getMarkerPos means the same estate in all three
 * lists. One location callback, getLocationCity, serves three buttons, and startFlag and endFlag
 * decide which case runs.
 */
package com.aldemex.zxj.building.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.xsxt.zxj.zxjlibrary.image.DisplayImageOptionsCfg;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.bean.build.AttentionEventType;
import com.aldemex.zxj.bean.build.BaiduMapBean;
import com.aldemex.zxj.bean.build.BuildTagsBean;
import com.aldemex.zxj.bean.build.CityTagBean;
import com.aldemex.zxj.bean.build.SearchBean;
import com.aldemex.zxj.building.iview.IBaiduMapView;
import com.aldemex.zxj.building.presenter.BaiduMapPresenter;
import com.aldemex.zxj.home.model.BaiduLocation;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.BaseTitle;
import com.aldemex.zxj.widget.FlowLayout;
import com.aldemex.zxj.widget.MapDialog;
import com.aldemex.zxj.widget.MapHousePopupWindow;
import com.aldemex.zxj.widget.ZXDialogView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for BaiduMapPresenter and also receives popup results, map taps, location fixes
 * and district search results, so each callback below must keep the shared fields consistent with
 * the others.
 */
public class BaiduMapActivity extends BaseFragAct implements IBaiduMapView, MapHousePopupWindow.OnResultSelectedListener, BaiduMap.OnMapClickListener, BaiduLocation.OnGetLocation, OnGetDistricSearchResultListener {
    private BaseTitle mTitleBar;
    private BaiduMap baiduMap;
    private MapView mMapView;
    private AutoRelativeLayout mActMapAuto;
    private SelectableRoundedImageView mLatestHouseImg;
    private TextView mLatestHousePrice, mLatestHouseType, mLatestHouseName, mLatestHouseAddress;
    /**
     * Marker positions, one per row of mBaidumapDatas at the same index, with 0,0 for rows that
     * have no coordinates.
     */
    List<LatLng> latLngs = new ArrayList<>();
    /**
     * Marker labels, kept index-aligned with latLngs and mBaidumapDatas by setShowBaiduMapDatas.
     */
    List<BaiduMapBean> baiduMapBean = new ArrayList<>();
    private LatLng mCenterPt;
    private DistrictSearch mDistrictSearch;

    //tabLeft
    private ArrayList<String> mLeftData = new ArrayList<>();
    private Button mMapSelectHouse;
    /**
     * Set to true while the district search has not yielded a center point, and passed on to
     * showMarkers.
     */
    private boolean isPoiFailed;
    /**
     * When true, the next location fix opens a route dialog from the current position to the shown
     * estate; getLocationCity clears it.
     */
    private boolean startFlag = false;
    /**
     * When true, the next location fix opens a route dialog from the shown estate to the current
     * position.
     */
    private boolean endFlag = false;
    /**
     * Estate rows from the last successful search; getMarkerPos indexes into it.
     */
    ArrayList<SearchBean.ResultBean.RowsBean> mBaidumapDatas;

    private FlowLayout mItemMapFll;
    private ImageView mItemMapHeart;
    private AutoRelativeLayout mItemMapAttention;
    private BaiduMapPresenter mPresenter;
    private View mActMapHouseDetail;
    /**
     * 1 when the shown estate is followed, otherwise 0, and sent as-is to mPresenter.attention.
     */
    private int attentionStatues;
    /**
     * Position of the estate shown in the panel; the route dialogs and recentering use it.
     */
    private LatLng clickMarker;
    private TextView mActMapMiddonTv;
    private TextView mActMapRightTv;
    private TextView mItemMapFlag;
    private TextView mActMapLeftTv;
    private Button mActMapLocation;
    private Button mActMapAdd;
    private Button mActMapMinus;
    private MapDialog dialog;
    /**
     * Counts empty district results; onGetDistrictResult stops searching again once it reaches 10.
     */
    private int districtRetryCount;
    /**
     * The marker for the user's own position; it is kept so the next fix can remove it first.
     */
    private Marker marker;
    private int pos;

    /**
     * One selection per tag group, at the same index as mLeftData; each starts as "不限", which
     * means no filter for that group.
     */
    private List<AttentionEventType> mSelectRight;
    /**
     * Maps a group index to that group's tag names, as shown in the right column of the filter
     * popup.
     */
    ArrayMap<Integer, ArrayList<String>> mMap;
    private ArrayList<BuildTagsBean> mTags;
    /**
     * True while the detail panel is hidden, so setVisbility shows it only once until a map tap, a
     * recenter or an empty search sets this back to true.
     */
    boolean statue = true;

    @Override
    protected int contentView() {
        return R.layout.activity_map;
    }

    @Override
    protected boolean titleBarVisible() {
        // Besides enabling the title bar, this initializes the map SDK and allocates mTags and
        // mBaidumapDatas, which setCityTags and searchSuccess need to be non-null.
        SDKInitializer.initialize(getApplicationContext());
        mTags = new ArrayList<>();
        mBaidumapDatas = new ArrayList<>();
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //注册EventBus
        EventBus.getDefault().register(this);
        initTitleBar(true, "地图选房");
        // Creates mMap and mSelectRight before any callback can fill them.
        initData();

        mItemMapFlag = (TextView) findViewById(R.id.item_map_flag);
        mItemMapFll = (FlowLayout) findViewById(R.id.item_map_fll);
        mItemMapFll.setlMarginLeft(SizeUtils.px2dp(10));
        mMapView = (MapView) findViewById(R.id.bmapView);
        mLatestHouseImg = (SelectableRoundedImageView) findViewById(R.id.item_map_house_img);
        mLatestHouseImg.setClickable(true);
        mLatestHousePrice = (TextView) findViewById(R.id.item_map_house_price);
        mLatestHouseName = (TextView) findViewById(R.id.item_map_house_name);
        mLatestHouseAddress = (TextView) findViewById(R.id.item_map_house_address);
        mMapSelectHouse = (Button) findViewById(R.id.act_map_select_house);

        mTitleBar = (BaseTitle) findViewById(R.id.top);

        mActMapAuto = (AutoRelativeLayout) findViewById(R.id.act_map_auto);
        mActMapHouseDetail = findViewById(R.id.act_map_bottom);
        mActMapHouseDetail.setClickable(true);
        // The left, middle and right texts are drawn underlined as links for the two route
        // directions and for recentering.
        mActMapLeftTv = (TextView) findViewById(R.id.act_map_left_tv);
        mActMapLeftTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mActMapMiddonTv = (TextView) findViewById(R.id.act_map_middon_tv);
        mActMapMiddonTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mActMapRightTv = (TextView) findViewById(R.id.act_map_right_tv);
        mActMapRightTv.getPaint().setAntiAlias(true);
        mActMapRightTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mItemMapHeart = (ImageView) findViewById(R.id.item_map_heart);
        mItemMapAttention = (AutoRelativeLayout) findViewById(R.id.item_map_attention);
        mActMapLocation = (Button) findViewById(R.id.act_map_location);
        mActMapAdd = (Button) findViewById(R.id.act_map_add);
        mActMapMinus = (Button) findViewById(R.id.act_map_minus);

        // The built-in zoom controls are hidden because act_map_add and act_map_minus zoom the map
        // instead.
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();
        baiduMap.setOnMapClickListener(this);
        initListeners();
        // Searches the whole city (empty district name) for the city cached under "currentCity",
        // defaulting to 深圳; the answer arrives in onGetDistrictResult.
        mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.setOnDistrictSearchListener(this);
        String city = SPUtils.getInstance("cache").getString("currentCity", "深圳");
        mDistrictSearch.searchDistrict(new DistrictSearchOption()
                .cityName(city)
                .districtName(""));

        mPresenter = new BaiduMapPresenter(this);
        showLoading();
        // The map stays hidden behind the loading view until a search result, a search error or
        // the end of the district retries makes it visible.
        mMapView.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps a tag name to its id; setCityTags fills it and onSelected reads it to turn chosen names
     * into ids.
     */
    private Map<String, String> tags = new HashMap<>();

    private void initData() {
        mMap = new ArrayMap<>();
        mSelectRight = new ArrayList<>();
        mSelectRight.clear();
        mMap.clear();
    }

    private void initListeners() {
        mActMapLeftTv.setOnClickListener(this);
        mActMapRightTv.setOnClickListener(this);
        mActMapMiddonTv.setOnClickListener(this);
        mMapSelectHouse.setOnClickListener(this);
        mItemMapHeart.setOnClickListener(this);
        mLatestHouseImg.setOnClickListener(this);
        mActMapAdd.setOnClickListener(this);
        mActMapMinus.setOnClickListener(this);
        mActMapLocation.setOnClickListener(this);
        mItemMapAttention.setOnClickListener(this);
    }

    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        // Debounces taps: only accepted taps update mLastClickTime, so with an accepted tap at
        // 1000 ms, one at 1150 ms is dropped and one at 1250 ms is accepted.
        if ((System.currentTimeMillis() - mLastClickTime) < 200) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        switch (v.getId()) {

            case R.id.bmapView:
                //点击地图，楼盘详情消失
                mActMapHouseDetail.setVisibility(View.GONE);
                mActMapAuto.setVisibility(View.GONE);
                break;
            case R.id.act_map_minus:
                //缩小
                MapStatusUpdate minus = MapStatusUpdateFactory.zoomOut();
                baiduMap.animateMapStatus(minus);
                break;
            case R.id.act_map_select_house:
                // baiduMapFlag is true until tags have been loaded once; a tap in that state
                // requests them, and setCityTags opens the popup when they arrive because the flag
                // is then false.
                if (baiduMapFlag) {
                    baiduMapFlag = false;
                    mPresenter.requestTags();
                } else {
                    // Once tags are loaded, the popup is built straight from the cached groups and
                    // current selections, and onSelected runs when the user confirms.
                    MapHousePopupWindow popupWindow = new MapHousePopupWindow(this, mLeftData, mMap, true);
                    popupWindow.setOnResultSelected(this);
                    popupWindow.setDatas(mSelectRight);
                    popupWindow.showPopupWindow(mTitleBar);
                }

                break;
            case R.id.act_map_location:
                //获取当前位置,更新地图
                BaiduLocation location = new BaiduLocation();
                location.initLocation();
                location.setOnGetLocation(this);
                break;
            case R.id.act_map_add:
                //放大
                MapStatusUpdate add = MapStatusUpdateFactory.zoomIn();
                baiduMap.animateMapStatus(add);
                break;
            case R.id.act_map_left_tv:
                // Marks this fix as the start of a route to the shown estate, and getLocationCity
                // opens the dialog.
                startFlag = true;
                //获取当前位置
                BaiduLocation start = new BaiduLocation();
                start.initLocation();
                start.setOnGetLocation(this);
                break;
            case R.id.act_map_middon_tv:
                // Marks this fix as the end of a route that starts at the shown estate.
                endFlag = true;
                //获取当前位置
                BaiduLocation end = new BaiduLocation();
                end.initLocation();
                end.setOnGetLocation(this);
                break;
            case R.id.act_map_right_tv:
                //中心点定位到当前楼盘
                mActMapHouseDetail.setVisibility(View.GONE);
                mActMapAuto.setVisibility(View.GONE);
                // The panel is hidden here, so statue goes back to true and the next setVisbility
                // can show it again.
                statue = true;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(clickMarker);
                builder.zoom(16.0f);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                baiduMap.animateMapStatus(mapStatusUpdate);
                break;
            case R.id.item_map_house_img:
                // Builds the detail page's JSON parameter from the cached city id and the estate
                // id and name last set by getMarkerPos.
                String json = "{  \"cityId\": \"" + SPUtils.getInstance("cache").getInt("currentCityId") + "\", \"estateId\": \"" + clickHouseId + "\", \"estateName\": \"" + clickName + "\"}";
                WebViewActivity.lanuch(this,
                        "file:///android_asset/htmlfile/view/buildingDetail/buildDetail.html",
                        clickName,
                        false,
                        false,
                        json
                );
                break;
            case R.id.item_map_attention:
                App.getInstance().clickLogin = -1;
                // Sends the current follow state, "1" or "0"; the result comes back through
                // setIsAttention.
                mPresenter.attention(clickHouseId, String.valueOf(attentionStatues));
                break;
            default:
                break;
        }
    }

    /**
     * Both are set in getMarkerPos and read by the detail-page tap, attention requests and route
     * dialogs.
     */
    private String clickName;
    private String clickHouseId;

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);

        // Stops the presenter's pending work before the map view is destroyed and its overlays are
        // cleared.
        mPresenter.unsubscrible();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap = null;
        }
        if (mTitleBar != null) {
            mTitleBar.removeAllListener();
            mTitleBar = null;
        }
    }


    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    @Override
    public void setVisbility() {
        // Shows the detail panel and overlay only on the first call after statue was reset.
        if (statue) {
            mActMapHouseDetail.setVisibility(View.VISIBLE);
            mActMapAuto.setVisibility(View.VISIBLE);
            statue = false;
        }
    }

    @Override
    public void getMarkerPos(int pos) {
        this.pos = pos;
        // Clears the previous estate's tag chips before adding the new ones.
        mItemMapFll.removeAllViews();
        SearchBean.ResultBean.RowsBean rowsBean = mBaidumapDatas.get(pos);
        String estatePrice = rowsBean.getEstatePrice();
        if (estatePrice != null) {
            if (estatePrice.contains("约")) {
                mLatestHousePrice.setText(rowsBean.getEstatePrice() + "/m²");
            } else {
                mLatestHousePrice.setText("约" + rowsBean.getEstatePrice() + "/m²");
            }
        } else {
            mLatestHousePrice.setText("暂无报价");
        }

        mLatestHouseName.setText(rowsBean.getEstateName());
        mLatestHouseAddress.setText(rowsBean.getEstateAddr());
        List<String> estateTag = rowsBean.getEstateTag();
        if (estateTag != null && estateTag.size() > 0) {
            mItemMapFll.addTextView(estateTag);
        }
        // Coordinates are parsed from strings. Only a row with a marker gets here, and a marker
        // needs both coordinates, already parsed in setShowBaiduMapDatas.
        clickMarker = new LatLng(Double.valueOf(rowsBean.getEstateLatitude()), Double.valueOf(rowsBean.getEstateLongitude()));
        clickName = rowsBean.getEstateName();
        clickHouseId = rowsBean.getEstateId();
        // A focus flag of 1 shows the filled heart; any other value shows the empty one.
        attentionStatues = rowsBean.getFocusFlag();
        if (attentionStatues == 1) {
            mItemMapHeart.setImageResource(R.mipmap.icon_attention);
        } else {
            mItemMapHeart.setImageResource(R.mipmap.my_icon_my_concern_no);

        }
        // Each known status text picks its badge background, with "新品" and "即将开盘" sharing one, and
        // any other status hides the badge.
        mItemMapFlag.setText(rowsBean.getStatus());
        mItemMapFlag.setVisibility(View.VISIBLE);
        if ("售罄".equals(rowsBean.getStatus())) {
            mItemMapFlag.setBackgroundResource(R.mipmap.project_tag_soldout);
        } else if ("热销".equals(rowsBean.getStatus())) {
            mItemMapFlag.setBackgroundResource(R.mipmap.latest_house_tag_bg);

        } else if ("新品".equals(rowsBean.getStatus())) {
            mItemMapFlag.setBackgroundResource(R.mipmap.project_tag_new);
        } else if ("即将开盘".equals(rowsBean.getStatus())) {
            mItemMapFlag.setBackgroundResource(R.mipmap.project_tag_new);

        } else if ("清盘促销".equals(rowsBean.getStatus())) {
            mItemMapFlag.setBackgroundResource(R.mipmap.project_tag_sale);

        } else if ("即将加推".equals(rowsBean.getStatus())) {
            mItemMapFlag.setBackgroundResource(R.mipmap.project_tag_add);

        } else {
            mItemMapFlag.setVisibility(View.GONE);
        }
        DisplayImageOptions options = DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.home_banner);
        // Appends an image-processing query to the thumbnail URL that requests a resize to height
        // 474.
        String estateThumbnail = rowsBean.getEstateThumbnail() + "?x-oss-process=image/resize,h_474,limit_1";
        ImageLoader.getInstance().displayImage(estateThumbnail, mLatestHouseImg, options);
        //定位中心点
        baiduMap = mMapView.getMap();
        MapStatus.Builder builder = new MapStatus.Builder();
        // Centers on this estate's marker position at zoom 11.5, animated.
        builder.target(latLngs.get(pos));
        builder.zoom(11.5f);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    @Override
    public void setIsAttention(boolean isAttention) {
        // The next tap sends the state just set.
        attentionStatues = isAttention ? 1 : 0;
        if (isAttention) {
            // Only a new follow shows the confirmation dialog.
            ZXDialogView.attentionDialog(mContext);
            mItemMapHeart.setImageResource(R.mipmap.icon_attention);
        } else {
            mItemMapHeart.setImageResource(R.mipmap.my_icon_my_concern_no);

        }
        // Lets other screens refresh their follow state; this activity's own onMessage reacts only
        // to events named "webview".
        EventBus.getDefault().post(new AttentionEventType());
    }

    /**
     * Builds latLngs and baiduMapBean from mBaidumapDatas in the same order, parsing the latitude
     * and longitude strings, with latitude passed first as LatLng requires.
     */
    private void setShowBaiduMapDatas() {
        latLngs.clear();
        baiduMapBean.clear();
        if (mBaidumapDatas != null && mBaidumapDatas.size() > 0)
            for (SearchBean.ResultBean.RowsBean mBaidumapData : mBaidumapDatas) {
                // A row with no longitude or latitude still gets a 0,0 placeholder so list
                // positions stay aligned with mBaidumapDatas for marker clicks.
                if (mBaidumapData.getEstateLongitude() == null || mBaidumapData.getEstateLatitude() == null) {
                    latLngs.add(new LatLng(0.0, 0.0));
                    baiduMapBean.add(new BaiduMapBean(mBaidumapData.getEstateName(), mBaidumapData.getEstatePrice(), mBaidumapData.getDistrictName()));

                } else {
                    latLngs.add(new LatLng(Double.valueOf(mBaidumapData.getEstateLatitude()), Double.valueOf(mBaidumapData.getEstateLongitude())));
                    baiduMapBean.add(new BaiduMapBean(mBaidumapData.getEstateName(), mBaidumapData.getEstatePrice(), mBaidumapData.getDistrictName()));

                }
            }
    }

    //p查询数据回调
    @Override
    public void searchSuccess(List<SearchBean.ResultBean.RowsBean> rows) {
        // All three lists are cleared first so that a new search never mixes its markers with the
        // previous ones.
        mBaidumapDatas.clear();
        latLngs.clear();
        baiduMapBean.clear();
        if (rows != null && rows.size() > 0) {
            mBaidumapDatas.addAll(rows);
            setShowBaiduMapDatas();
            mPresenter.showMarkers(this, latLngs, baiduMap, baiduMapBean, isPoiFailed);
        } else {
            ToastUtils.showToast("暂无数据", mContext);
            // The presenter is still handed the now-empty lists, and the panel is hidden and
            // reset.
            mPresenter.showMarkers(this, latLngs, baiduMap, baiduMapBean, isPoiFailed);
            mActMapHouseDetail.setVisibility(View.GONE);
            mActMapAuto.setVisibility(View.GONE);
            statue = true;
            MapStatus.Builder builder = new MapStatus.Builder();
            // Recenters without animation on the last shown estate.
            builder.target(clickMarker);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
            baiduMap.setMapStatus(mapStatusUpdate);
        }
        // Both branches end loading and reveal the map that initView hid.
        hideLoading();
        mMapView.setVisibility(View.VISIBLE);

    }

    @Override
    public void searchError(int code, String errMsg) {
        // An error only ends loading and reveals the map; the rows and markers already shown stay
        // unchanged.
        hideLoading();
        mMapView.setVisibility(View.VISIBLE);

    }

    @Override
    public void setCityTags(List<CityTagBean.ResultBean> result) {
        mLeftData.clear();
        mSelectRight.clear();
        mMap.clear();
        tags.clear();
        mTags.clear();
        for (CityTagBean.ResultBean resultBean : result) {
            BuildTagsBean buildTagsBean = new BuildTagsBean(resultBean.getTagName());
            ArrayList<String> rightTags = new ArrayList<>();
            List<CityTagBean.ResultBean.SubListBean> subList = resultBean.getSubList();
            for (CityTagBean.ResultBean.SubListBean subListBean : subList) {
                tags.put(subListBean.getTagName(), subListBean.getTagId());
                rightTags.add(subListBean.getTagName());
            }
            buildTagsBean.tagRight = rightTags;
            mTags.add(buildTagsBean);
        }
        int i = 0;
        for (BuildTagsBean mTag : mTags) {
            mLeftData.add(mTag.getTagsLeft());
            mMap.put(i, mTag.getTagRight());
            mSelectRight.add(new AttentionEventType("不限"));
            i++;
        }
        // The popup opens here only when the user tapped the filter button before tags had loaded;
        // the load triggered by the district search just caches them.
        if (!baiduMapFlag) {
            MapHousePopupWindow popupWindow = new MapHousePopupWindow(this, mLeftData, mMap, true);
            popupWindow.setOnResultSelected(this);
            popupWindow.setDatas(mSelectRight);
            popupWindow.showPopupWindow(mTitleBar);
        }

        // From now on the filter button opens the popup from cached data without requesting tags
        // again.
        baiduMapFlag = false;
        hideLoading();
    }

    @Override
    public void movePoiToCenter() {
        // Does nothing when the district search never gave a center point.
        if (mCenterPt != null) {
            movePoiToCenterPt(mCenterPt);
        }
    }

    private boolean baiduMapFlag = true;

    @Override
    public void onSelected() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("pageNo", "1");
        map.put("pageSize", "100");
        map.put("cityId", String.valueOf(SPUtils.getInstance("cache").getInt("currentCityId")));
        StringBuffer search = new StringBuffer();
        for (int i = 0; i < mSelectRight.size(); i++) {
            if (!mSelectRight.get(i).getName().equals("不限")) {
                search.append(tags.get(mSelectRight.get(i).getName()));
                search.append("-");
            }
        }

        if (search.length() > 0) {
            map.put("tag", search.substring(0, search.length() - 1));
        }
        mPresenter.updataDatas(map);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginTypeEvent event) {
        showLoading();
        mPresenter.updataDatas(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AttentionEventType event) {
        // Only events from the web detail page change the heart; an id of 1 means followed,
        // anything else means not followed.
        if ("webview".equals(event.getName())) {
            attentionStatues = event.getId() == 1 ? 1 : 0;
            if (event.getId() == 1) {
                mItemMapHeart.setImageResource(R.mipmap.icon_attention);
            } else {
                mItemMapHeart.setImageResource(R.mipmap.my_icon_my_concern_no);

            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        mActMapHouseDetail.setVisibility(View.GONE);
        mActMapAuto.setVisibility(View.GONE);
        statue = true;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // POI taps are ignored and not consumed.
        return false;
    }

    @Override
    public void getLocationCity(BDLocation bdLocation) {
        // startFlag is checked first, so if both flags are set, the start route opens and endFlag
        // stays set for the next fix.
        if (startFlag) {
            dialog = new MapDialog(this);
            dialog.setLatLang(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), clickMarker, "当前位置", clickName);
            dialog.show();
            startFlag = false;
        } else if (endFlag) {
            dialog = new MapDialog(this);
            dialog.setLatLang(clickMarker, new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), clickName, "当前位置");
            dialog.show();
            endFlag = false;
        } else {
            //点击定位按钮后更新当前居中位置
            if (marker != null) {
                marker.remove();
            }

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    // 方向，顺时针0-360
                    .direction(100)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);
            MarkerOptions overlayOptions = new MarkerOptions();
            overlayOptions.position(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.build_search_map_balck);
            overlayOptions.icon(bitmapDescriptor);
            // Keeps the new marker so the next fix can remove it.
            marker = (Marker) baiduMap.addOverlay(overlayOptions);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            baiduMap.animateMapStatus(mapStatusUpdate);

        }
    }

    @Override
    public void onFail() {
        //定位失败，此处提示
        ToastUtils.showToast("未开启定位服务", mContext);
    }

    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        // Each empty center point triggers one more search for the same city, counting up in
        // districtRetryCount; on the tenth retry the data loads without a center point and the
        // search stops repeating.
        LatLng centerPt = districtResult.centerPt;
        // Once the count is 10, the result is not read, so even a late non-null center is dropped,
        // mCenterPt stays null and isPoiFailed stays true; this is also the only branch that
        // reveals the map itself.
        if (districtRetryCount == 10) {
            mPresenter.requestTags();
            mPresenter.updataDatas(null);
            mMapView.setVisibility(View.VISIBLE);
        } else {
            if (centerPt == null) {
                isPoiFailed = true;
                districtRetryCount++;
                String city = SPUtils.getInstance("cache").getString("currentCity", "深圳");
                mDistrictSearch.searchDistrict(new DistrictSearchOption()
                        .cityName(city)
                        .districtName(""));
            } else {
                // A found center is kept for movePoiToCenter, and the tags and rows are then
                // loaded in the same way as after the retries.
                mCenterPt = centerPt;
                isPoiFailed = false;
                mPresenter.requestTags();
                mPresenter.updataDatas(null);
            }
        }


    }

    /**
     * 地图定位到经纬度
     */
    private void movePoiToCenterPt(LatLng centerPt) {
        // Jumps without animation to zoom 12, a wider view than the 16 used when recentering on an
        // estate.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(centerPt);
        builder.zoom(12.0f);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }


    public static int selectLeft = 0;
}
