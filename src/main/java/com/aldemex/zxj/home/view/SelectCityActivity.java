/*
 * An Android city picker screen that lists cities in one RecyclerView: a header block and an
 * alphabetized body of cities. The header shows the located city, the saved current city, a grid
 * of recent picks and a grid of hot cities, and the body has a side index bar and sticky letter
 * titles. When the network is up, initView builds the adapters and listeners and creates a
 * CityListPresenter. The presenter's data arrives through showHistoricalView and showHotCityView.
 * Every pick, from the header or the body, goes through finish(SavedCityBean), which publishes the
 * choice, records it in a colon-separated history in the "cache" preferences and closes the
 * screen.
 */
package com.aldemex.zxj.home.view;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.NetworkUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.CityAdapter;
import com.aldemex.zxj.adapter.CommonAdapter;
import com.aldemex.zxj.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.aldemex.zxj.adapter.HistoryCityAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.bean.BaseIndexPinyinBean;
import com.aldemex.zxj.bean.CityBean;
import com.aldemex.zxj.bean.CityItemBean;
import com.aldemex.zxj.bean.CurrentCityBean;
import com.aldemex.zxj.bean.home.CityListBean;
import com.aldemex.zxj.bean.home.MatchCity;
import com.aldemex.zxj.bean.home.SavedCityBean;
import com.aldemex.zxj.home.presenter.CityListContract;
import com.aldemex.zxj.home.presenter.CityListPresenter;
import com.aldemex.zxj.widget.IndexBar;
import com.aldemex.zxj.widget.OnItemClickListener;
import com.aldemex.zxj.widget.SuspensionDecoration;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCityActivity extends BaseFragAct implements CityListContract.View {

    private static final String TAG = SelectCityActivity.class.getSimpleName();

    private RecyclerView mRv;
    private CityAdapter mAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;

    /**
     * Sorted body rows shown below the header; showHotCityView replaces this list and hands the
     * same instance to the adapter, index bar and decoration.
     */
    private List<CityBean> mBodyDatas = new ArrayList<>();
    private List<CityItemBean> mHeaderDatas;
    /**
     * Recent picks shown in the header grid; showHistoricalView swaps the reference and the
     * header's delete button clears it.
     */
    private List<SavedCityBean> histoyuCityDatas;
    private List<CityListBean.CityListBeanDetail.HotCitysBean> hotCityDatas;

    /**
     * List given to SuspensionDecoration when it is built; header index items go in first and body
     * cities are appended later.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;

    private LinearLayoutManager mManager;

    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private SuspensionDecoration mDecoration;

    private SPUtils mSp;


    private CityListContract.Presenter mPresenter;
    private CommonAdapter mHotCityAdapter;
    private HistoryCityAdapter historyCityAdapter;
    /**
     * Name of the last chosen city, written by finish(SavedCityBean) before the screen closes;
     * being static, it outlives this activity.
     */
    public static String selectCity;
    /**
     * Millisecond time of the last accepted pick; it starts at 0, so the first pick always passes
     * the 300 ms gate in finish.
     */
    private double mLastClickTime;
    private AutoLinearLayout mNoDataContainer;
    private AutoRelativeLayout mContentContainer;

    @Override
    protected int contentView() {
        return R.layout.activity_city_select;
    }

    @Override
    protected boolean titleBarVisible() {
        // Besides turning the title bar on, this allocates the four lists that initView and the
        // header binder read, so it must run before initView or the addAll below throws on null.
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        histoyuCityDatas = new ArrayList<>();
        hotCityDatas = new ArrayList<>();
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "选择城市");
        mSp = SPUtils.getInstance("cache");
        mRv = (RecyclerView) findViewById(R.id.act_city_select_rv);
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        mNoDataContainer = (AutoLinearLayout) findViewById(R.id.no_data_container);
        mContentContainer = (AutoRelativeLayout) findViewById(R.id.content_container);
        // mHeaderDatas only has what was added before this point, so the decoration's source list
        // starts with those header items and body cities are appended in showHotCityView.
        mSourceDatas.addAll(mHeaderDatas);
        mAdapter = new CityAdapter(this, R.layout.city_item, mBodyDatas);
        // Offline, only the no-data container is shown and adapters, listeners and the presenter
        // are never created, so mHeaderAdapter and mDecoration stay null on that path.
        if (NetworkUtils.isConnected()) {
            mContentContainer.setVisibility(View.VISIBLE);
            mNoDataContainer.setVisibility(View.GONE);
            initAdapter();
            initListener();
            new CityListPresenter(this);
        } else {
            mNoDataContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        // Wraps the city adapter so header layouts come before the body rows; onBindHeaderHolder
        // runs on each header rebind, so everything built inside it is rebuilt after every
        // notifyDataSetChanged.
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(final ViewHolder holder, int headerPos, final int layoutId, final Object o) {
                switch (layoutId) {
                    case R.layout.city_item_header_top:
                        // The located city is shown whenever GPS is on, but it can only be tapped
                        // when App.CLICK_STATUS is not -1; tapping it picks App.LOCATION_CITY with
                        // App.GPS_CITY_ID.
                        if (App.getInstance().isGpsOpen) {
                            if (App.CLICK_STATUS != -1) {
                                holder.getView(R.id.item_header_gps).setClickable(true);
                                holder.getView(R.id.item_header_gps).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SavedCityBean bean = new SavedCityBean();
                                        bean.setName(App.LOCATION_CITY);
                                        bean.setId(App.GPS_CITY_ID);
                                        finish(bean);
                                    }
                                });
                            } else {
                                holder.getView(R.id.item_header_gps).setClickable(false);
                            }
                            holder.setText(R.id.item_header_gps, App.LOCATION_CITY);
                        } else {
                            holder.setText(R.id.item_header_gps, "未开启定位服务");
                            holder.getView(R.id.item_header_gps).setClickable(false);
                        }
                        // The current city name and id are read from preferences at bind time and
                        // captured as finals, so a tap picks the values from the last rebind.
                        final String currentCity = SPUtils.getInstance("cache").getString("currentCity");
                        final int id = SPUtils.getInstance("cache").getInt("currentCityId");
                        holder.setText(R.id.tvCurrent, currentCity);
                        holder.getView(R.id.tvCurrent).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SavedCityBean cityBean = new SavedCityBean();
                                cityBean.setName(currentCity);
                                cityBean.setId(id);
                                finish(cityBean);
                            }
                        });

                        RecyclerView historyRecyclerView = holder.getView(R.id.recycle_view2);
                        RecyclerView hotCityRecyclerView = holder.getView(R.id.recycle_view_hotcity);

                        // Both header grids use three columns; for example, seven hot cities fill
                        // three rows (3, 3, 1).
                        historyRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                        hotCityRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                        // With no history, the history title row and its grid are hidden, so the
                        // header shrinks to the location and hot-city parts.
                        if (histoyuCityDatas.size() <= 0) {
                            holder.getView(R.id.item_header_top_rl).setVisibility(View.GONE);
                            historyRecyclerView.setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.item_header_top_rl).setVisibility(View.VISIBLE);
                            historyRecyclerView.setVisibility(View.VISIBLE);
                        }
                        // A new adapter over the current histoyuCityDatas reference is made on
                        // each bind, which is how a list swapped in by showHistoricalView becomes
                        // visible once the header rebinds.
                        historyCityAdapter = new HistoryCityAdapter(mContext, R.layout.city_item_header_item, histoyuCityDatas);
                        historyCityAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object o, int position) {

                                finish(histoyuCityDatas.get(position));

                            }
                        });
                        historyRecyclerView.setAdapter(historyCityAdapter);

                        // Clearing sets both preference keys to the empty string, which sends the
                        // next pick in finish down the first-entry branch.
                        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                histoyuCityDatas.clear();
                                mSp.put("historicalCity", "");
                                mSp.put("historicalCityID", "");
                                mHeaderAdapter.notifyDataSetChanged();
                            }
                        });
                        // Hot cities come from showHotCityView; until it runs the list is empty
                        // and the grid is hidden.
                        hotCityRecyclerView.setVisibility(hotCityDatas.size() == 0 ? View.GONE : View.VISIBLE);
                        mHotCityAdapter = new CommonAdapter<CityListBean.CityListBeanDetail.HotCitysBean>(mContext, R.layout.city_item_header_item, hotCityDatas) {
                            @Override
                            public void convert(ViewHolder holder, CityListBean.CityListBeanDetail.HotCitysBean hotCitysBean) {
                                holder.setText(R.id.tvName, hotCitysBean.getCityName());
                            }
                        };
                        hotCityRecyclerView.setAdapter(mHotCityAdapter);
                        mHotCityAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                                // The grid position indexes hotCityDatas directly, because the
                                // same list instance was passed to mHotCityAdapter above.
                                CityListBean.CityListBeanDetail.HotCitysBean hotCitysBean = hotCityDatas.get(position);
                                SavedCityBean bean = new SavedCityBean();
                                bean.setName(hotCitysBean.getCityName());
                                bean.setId(hotCitysBean.getId());
                                finish(bean);
                            }
                        });
                        break;
                    case R.layout.city_item_header:
                        LogUtils.e(TAG, "R.layout.city_item_header");
                        // For this layout the bound object is cast to CityItemBean, and its
                        // getCityList() strings fill a three-column grid.
                        CityItemBean meituanHeaderBean = (CityItemBean) o;
                        RecyclerView recyclerView = holder.getView(R.id.rvCity);
                        recyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.city_item_header_item, meituanHeaderBean.getCityList()) {
                            @Override
                            public void convert(ViewHolder holder, final String cityName) {
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        });
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                        break;
                }
            }
        };
        // Registers the top header at index 0; its binder above ignores the CurrentCityBean and
        // reads everything from App and preferences instead.
        mHeaderAdapter.setHeaderView(0, R.layout.city_item_header_top, new CurrentCityBean(SPUtils.getInstance("cache").getString("locateName")));
        mRv.setAdapter(mHeaderAdapter);
        // The header offset given to the decoration is the header count minus mHeaderDatas.size();
        // with no header data it equals getHeaderViewCount(), so the letter titles start at the
        // first body row.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mSourceDatas)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .setColorTitleFont(mContext.getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider));
        mRv.addItemDecoration(dividerItemDecoration);
        // The index bar gets the same header offset so that jumping to a letter scrolls the layout
        // manager to the matching adapter position.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint).setNeedRealIndex(true).setmLayoutManager(mManager)
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());
    }

    private void initListener() {

        // The position is used as an index into mBodyDatas, so mBodyDatas must be the very list
        // and order given to mAdapter, which showHotCityView keeps true.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                CityBean bean = mBodyDatas.get(position);
                SavedCityBean cityBean = new SavedCityBean();
                cityBean.setName(bean.getCity());
                cityBean.setId(bean.getId());
                finish(cityBean);

            }
        });
    }

    /**
     * Publishes the picked city, updates the recent-city history and closes the activity; any
     * exception in the process is printed and the activity still closes.
     */
    private void finish(SavedCityBean bean) {
        try {
            // The static name, App.cityId and the EventBus post are all set before the debounce,
            // so a second tap within 300 ms still posts an event and overwrites these values.
            selectCity = bean.getName();
            App.cityId=bean.getId();
            MatchCity.CityInfo cityInfo=new MatchCity.CityInfo();
            cityInfo.setCityName(bean.getName());
            cityInfo.setId(bean.getId());
            EventBus.getDefault().post(bean);
            // History is kept as two parallel strings, names and ids, separated by ':' and newest
            // first; index i of one matches index i of the other.
            String cityName = mSp.getString("historicalCity", "");
            String cityId = mSp.getString("historicalCityID", "");

            // A repeat within 300 ms returns from the whole method, skipping both the history
            // update and the finish() call below.
            if (System.currentTimeMillis() - mLastClickTime < 300) return;
            mLastClickTime = System.currentTimeMillis();

            // With no saved history, the pick becomes the only entry.
            if (cityName.length() <= 0) {
                mSp.put("historicalCity", bean.getName());
                mSp.put("historicalCityID", String.valueOf(bean.getId()));
            } else {
                String[] citys = cityName.split(":");
                String[] ids2= cityId.split(":");
                Arrays.asList(citys);
                List<String> ids = Arrays.asList(ids2);

                String s = String.valueOf(bean.getId());
                // Matching is by id as a string, so a city is found in history even if its name
                // changed.
                boolean contains = ids.contains(s);
                //添加点击的城市

                if (ids.size() < 6) {
                    if (contains) {
                        StringBuffer sb_ids = new StringBuffer(s);
                        StringBuffer sb_citys = new StringBuffer(bean.getName());
                        for (int i = 0; i < ids.size(); i++) {
                            if (!s.equals(ids.get(i))) {
                                sb_citys.append(":" + citys[i]);
                                sb_ids.append(":" + ids2[i]);
                            }
                        }
                        mSp.put("historicalCity", sb_citys.toString());
                        mSp.put("historicalCityID", sb_ids.toString());
                    } else {
                        mSp.put("historicalCity", bean.getName() + ":" + cityName);
                        mSp.put("historicalCityID", String.valueOf(bean.getId()) + ":" + cityId);
                    }

                } else if (ids.size() == 6) {
                    if (contains) {
                        StringBuffer sb_ids = new StringBuffer(s);

                        StringBuffer sb_citys = new StringBuffer(bean.getName());
                        for (int i = 0; i < ids.size(); i++) {
                            if (!s.equals(ids.get(i))) {
                                sb_citys.append(":" + citys[i]);
                                sb_ids.append(":" + ids2[i]);
                            }
                        }
                        mSp.put("historicalCity", sb_citys.toString());
                        mSp.put("historicalCityID", sb_ids.toString());


                    } else {
                        StringBuffer sb_ids =new StringBuffer(String.valueOf(bean.getId()));
                        StringBuffer sb_citys =new StringBuffer(bean.getName());
                        for (int i = 0; i < ids2.length; i++) {
                            // Skipping the last index is what drops the oldest entry and keeps the
                            // length at six.
                            if (i != ids2.length - 1) {
                                sb_citys.append(":" + citys[i]);
                                sb_ids.append(":" + ids2[i]);
                            }
                        }
                        mSp.put("historicalCity", sb_citys.toString());
                        mSp.put("historicalCityID", sb_ids.toString());

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The plain Activity finish is always reached here unless the debounce returned early
        // above.
        finish();
    }

    @Override
    public void setPresenter(CityListContract.Presenter presenter) {
        mPresenter = presenter;
        // The presenter is started as soon as it is attached, so its callbacks can arrive before
        // initView's later steps have finished.
        presenter.start();
    }

    @Override
    public void openLoading() {
        showLoading();
    }

    @Override
    public void closeLoading() {
        hideLoading();
    }

    @Override
    public void showSuccessView() {
    }

    @Override
    public void showNetWorkView() {
    }

    /**
     * Only the reference is replaced and nothing is notified; the new history appears when the
     * header next rebinds, for example through showHotCityView or refreshData.
     */
    @Override
    public void showHistoricalView(List<SavedCityBean> data) {
        if (data == null) {
            histoyuCityDatas = new ArrayList<>();
        } else {
            histoyuCityDatas = data;
        }
    }

    @Override
    public void showHotCityView(CityListBean.CityListBeanDetail data) {

        // The body list is rebuilt from scratch; with null data it stays empty, but the adapter,
        // index bar and decoration are still reset to it.
        mBodyDatas = new ArrayList<>();
        if (data != null) {
            hotCityDatas = data.getHotCitys();
            List<CityListBean.CityListBeanDetail.FirstLetterCitysBean> firstLetterCitys = data.getFirstLetterCitys();
            for (CityListBean.CityListBeanDetail.FirstLetterCitysBean firstLetterCity : firstLetterCitys) {
                CityBean cityBean = new CityBean();
                cityBean.setCity(firstLetterCity.getCityName());
                cityBean.setId(firstLetterCity.getId());
                // Each city's first letter becomes its section tag, and its upper-cased
                // abbreviation is the key the index helper sorts on.
                cityBean.setBaseIndexTag(firstLetterCity.getFirstLetter());

                cityBean.setBaseIndexPinyin(firstLetterCity.getAbbreviation().toUpperCase());
                mBodyDatas.add(cityBean);
            }
            data.getOverseasCitys();

        }


        // Sorting happens before the list is handed to the adapter, so adapter positions, letter
        // titles and index bar jumps all follow the same order.
        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
        mAdapter.setDatas(mBodyDatas);
        mHeaderAdapter.notifyDataSetChanged();
        // Body cities are appended to the decoration's source list after any header items, not put
        // in place of them.
        mSourceDatas.addAll(mBodyDatas);
        mIndexBar.setmSourceDatas(mBodyDatas).invalidate();
        mDecoration.setmDatas(mBodyDatas);
        // The final rebind also rebuilds the header grids, which picks up the new hotCityDatas and
        // any history set earlier.
        mHeaderAdapter.notifyDataSetChanged();


    }


    @Override
    public void refreshData() {
        // Rebinding the header rebuilds the history and hot-city adapters from the current lists.
        mHeaderAdapter.notifyDataSetChanged();
    }


    @Override
    protected int setStatusBarColor() {
        // The status bar uses the white color resource, resolved by ViewUtil.
        return ViewUtil.getResourceColor(this, R.color.white);
    }
}
