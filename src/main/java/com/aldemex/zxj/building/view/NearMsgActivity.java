/*
 * Shows the surroundings of one estate on a Baidu map. initView reads the estate's coordinates and
 * name from the intent into static fields that NearByPresenter reads. initOption then sets up four
 * paged nearby-search helpers for transit, schools, medical and commerce, and each appends its
 * result pages to its own list. Four bottom tabs let the user redraw the map with one category
 * through the presenter. The traffic tab is chosen first and draws itself when its last page
 * arrives. The other tabs draw whatever has arrived only when tapped. Two buttons zoom the map,
 * and the activity lifecycle is forwarded to the MapView.
 */
package com.aldemex.zxj.building.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.building.iview.INearByView;
import com.aldemex.zxj.building.map.TraffclMarksData;
import com.aldemex.zxj.building.presenter.NearByPresenter;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 周边信息
 */
public class NearMsgActivity extends BaseFragAct implements INearByView {
    private LinearLayout mMainContainer;
    private TextView mActNearTraffc;
    private TextView mActNearEducation;
    private TextView mActNearHospital;
    private TextView mActNearCommerce;
    private TextView mActNearBottom;
    private Button mActNearAdd;
    private Button mActNearMinus;
    private MapView mBmapView;
    /**
     * Static so NearByPresenter can read it; set in initView, so a later instance of this screen
     * overwrites it for all.
     */
    public static LatLng mLatLng;
    private BaiduMap mBaiduMap;

    //for marker 交通
    private List<PoiInfo> mTraffclMarks;
    //for marker 学校
    private List<PoiInfo> mEducationMarks;
    //for医疗
    private List<PoiInfo> mHospitalMarks;
    // for商业
    private List<PoiInfo> mCommerceMarks;
    private PoiSearch mPoiSearch;
    private PoiNearbySearchOption mTraffcOption;
    private PoiNearbySearchOption mEducationOption;
    private PoiNearbySearchOption mHospitalOption;
    private PoiNearbySearchOption mCommerceOption;
    /**
     * Also static for NearByPresenter, which writes it on the estate marker.
     */
    public static String estateName;
    private ImageView mActNearbyBack;
    private NearByPresenter mPresenter;

    @Override
    protected int contentView() {
        return R.layout.act_near_msg;
    }

    @Override
    protected boolean titleBarVisible() {
        // Initializes the map SDK with the application context as a side effect of this title-bar
        // hook.
        SDKInitializer.initialize(getApplicationContext());
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The lists exist before initOption so the search listeners can append to them; they are
        // never cleared, and the getters below return these same lists.
        mTraffclMarks = new ArrayList<>();
        mEducationMarks = new ArrayList<>();
        mHospitalMarks = new ArrayList<>();
        mCommerceMarks = new ArrayList<>();
        initTitleBar(true, "周边信息");
        // Missing coordinate extras fall back to the fixed defaults given here.
        double longitude = this.getIntent().getDoubleExtra("longitude", 114.306363);
        double latitude = this.getIntent().getDoubleExtra("latitude", 22.60807);
        String trafficNum = this.getIntent().getStringExtra("trafficNum");
        estateName = this.getIntent().getStringExtra("estateName");
        String busineNum = this.getIntent().getStringExtra("busineNum");
        String eduNum = this.getIntent().getStringExtra("eduNum");
        String mediNum = this.getIntent().getStringExtra("mediNum");
        LogUtils.e("PBL", "longitude=" + longitude + "\t latitude=" + latitude);
        // LatLng takes latitude first, the reverse of the read order above.
        mLatLng = new LatLng(latitude, longitude);
        mMainContainer = (AutoLinearLayout) findViewById(R.id.main_bottom_container);
        mActNearTraffc = (TextView) findViewById(R.id.act_near_traffc);
        mActNearEducation = (TextView) findViewById(R.id.act_near_education);
        mActNearHospital = (TextView) findViewById(R.id.act_near_hospital);
        mActNearCommerce = (TextView) findViewById(R.id.act_near_commerce);
        mActNearAdd = (Button) findViewById(R.id.act_near_add);
        mActNearMinus = (Button) findViewById(R.id.act_near_minus);
        mBmapView = (MapView) findViewById(R.id.bmapView);
        mActNearBottom = (TextView) findViewById(R.id.act_near_bottom);
        mBaiduMap = mBmapView.getMap(); // BaiduMap是Baidu Map Module的主要入口,优化MapView的显示,切换地图模式（黑夜模式），设置地图的状态（缩放状态），设置一些覆盖物，
        mBmapView.showZoomControls(false);  // 隐藏地图上原有的缩放控件
        // initOption needs mLatLng, so it runs after it is set; changeUi(0) then marks the traffic
        // tab as chosen by disabling it, the state the traffic listener checks before drawing.
        initOption();
        changeUi(0);
        initListener();
        mPresenter = new NearByPresenter(this, this);
        // Centers on the estate at zoom 16 before any markers exist.
        mPresenter.centerMark(mLatLng);


    }

    private void initListener() {
        mActNearAdd.setOnClickListener(this);
        mActNearMinus.setOnClickListener(this);
        // Every child of the bottom container must be an AutoRelativeLayout, or the cast below
        // fails.
        int childCount = mMainContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AutoRelativeLayout childAt = (AutoRelativeLayout) mMainContainer.getChildAt(i);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is found by its position in the container, not its id: 0 traffic, 1
                    // education, 2 hospital, 3 commerce; any other index only updates the tabs.
                    int index = mMainContainer.indexOfChild(v);
                    // changeUi runs before drawing so the tapped tab is already disabled.
                    changeUi(index);
                    switch (index) {
                        case 0:
                            mPresenter.trafficMark();
                            break;
                        case 1:
                            mPresenter.educationMark();
                            break;
                        case 2:
                            mPresenter.hospitalMark();
                            break;
                        case 3:
                            mPresenter.commerceMark();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    private void initOption() {

        // Each helper is given the estate position and a search keyword, here 公交 (bus) for the
        // traffic tab.
        final TraffclMarksData traffclMarksData = new TraffclMarksData(mLatLng, "公交", 1000);
        traffclMarksData.setOnTrafficMarkListener(new TraffclMarksData.OnTrafficMarkListener() {
            @Override
            public void getTrafficMark(List<PoiInfo> allPoi, int pageSum, int poiTrafSum, int pageIndex) {
                // Pages are only ever appended, so tapping a tab mid-search draws whatever pages
                // have arrived by then.
                mTraffclMarks.addAll(allPoi);
                // Pages are appended until pageIndex equals pageSum; only the traffic category draws
                // itself when it finishes, and the others are drawn only when their tab is tapped.
                if (pageIndex == pageSum) {  // 搜索完成
                    // 画交通, unless another tab has been chosen meanwhile (the chosen tab is
                    // disabled).
                    if (!mMainContainer.getChildAt(0).isEnabled()) {
                        mPresenter.trafficMark();
                    }
                } else {
                    traffclMarksData.repeatSearchNearby();
                }
            }
        });
        final TraffclMarksData hospital = new TraffclMarksData(mLatLng, "医疗", 1000);
        hospital.setOnTrafficMarkListener(new TraffclMarksData.OnTrafficMarkListener() {
            @Override
            public void getTrafficMark(List<PoiInfo> allPoi, int pageSum, int poiTrafSum, int pageIndex) {
                mHospitalMarks.addAll(allPoi);
                // The other three categories page the same way but never draw themselves.
                if (pageIndex != pageSum) {
                    hospital.repeatSearchNearby();
                }
            }
        });
        final TraffclMarksData education = new TraffclMarksData(mLatLng, "学校", 1000);
        education.setOnTrafficMarkListener(new TraffclMarksData.OnTrafficMarkListener() {
            @Override
            public void getTrafficMark(List<PoiInfo> allPoi, int pageSum, int poiTrafSum, int pageIndex) {
                mEducationMarks.addAll(allPoi);
                if (pageIndex != pageSum) {
                    education.repeatSearchNearby();
                }
            }
        });
        final TraffclMarksData commerce = new TraffclMarksData(mLatLng, "商业", 1000);
        commerce.setOnTrafficMarkListener(new TraffclMarksData.OnTrafficMarkListener() {
            @Override
            public void getTrafficMark(List<PoiInfo> allPoi, int pageSum, int poiTrafSum, int pageIndex) {
                mCommerceMarks.addAll(allPoi);
                if (pageIndex != pageSum) {
                    commerce.repeatSearchNearby();
                }
            }
        });
    }


    @Override
    public MapView getMapView() {
        return mBmapView;
    }

    /**
     * The getters return the live lists, so the presenter sees pages added after it was built.
     */
    @Override
    public List<PoiInfo> getMarksTraffic() {
        return mTraffclMarks;
    }

    @Override
    public List<PoiInfo> getMarksEducation() {
        return mEducationMarks;
    }

    @Override
    public List<PoiInfo> getMarksCommerce() {
        return mCommerceMarks;
    }

    @Override
    public List<PoiInfo> getMarksHospital() {
        return mHospitalMarks;
    }

    @Override
    public void showTitle(String cityName) {
    }

    /**
     * Disables only the tab at index and enables the rest; for example, index 2 disables the
     * hospital tab and enables 0, 1 and 3, and an out-of-range index enables all.
     */
    private void changeUi(int index) {
        int childCount = mMainContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i == index) {
                setEnabled(mMainContainer.getChildAt(i), false);
            } else {
                setEnabled(mMainContainer.getChildAt(i), true);
            }
        }
    }

    /**
     * Applies the state to the view and, recursively, to every descendant so nested icons and
     * labels follow it; a group with children is also set visible.
     */
    private void setEnabled(View childAt, boolean enabled) {
        childAt.setEnabled(enabled);
        if (childAt instanceof ViewGroup) {
            int count = ((ViewGroup) childAt).getChildCount();
            for (int i = 0; i < count; i++) {
                View view = ((ViewGroup) childAt).getChildAt(i);
                setEnabled(view, enabled);
                childAt.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Handles only the two zoom buttons that initListener registers with this activity; each
        // tap animates one zoom step.
        switch (v.getId()) {
            case R.id.act_near_add:
                MapStatusUpdate add = MapStatusUpdateFactory.zoomIn();
                mBaiduMap.animateMapStatus(add);
                break;
            case R.id.act_near_minus:
                MapStatusUpdate minus = MapStatusUpdateFactory.zoomOut();
                mBaiduMap.animateMapStatus(minus);
                break;
            default:
                break;
        }
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView's lifecycle calls follow the activity's, as the map SDK requires; the null
        // checks cover a view that was never found.
        if (mBmapView != null) {
            mBmapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBmapView != null) {
            mBmapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mBmapView != null) {
            mBmapView.onDestroy();
        }
        // Clears the overlays and drops the map reference after the MapView is destroyed.
        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mBaiduMap = null;
        }
    }
}
