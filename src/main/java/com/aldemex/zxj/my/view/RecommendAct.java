/*
 * Shows the user's recommendations as a list paged 20 rows at a time through RecommActPresenter,
 * with a text search and a two-column filter popup (progress and time). initView starts an
 * unfiltered request. requestSuccess rebuilds the list and adds a scroll listener that asks for
 * the next page, and requestMoreDatasSuccess appends those rows. The filter options are fetched
 * the first time the right image is tapped: setRecommTags builds the label-to-value map tags and
 * the popup columns, and getSearchMap turns the selected labels back into request values. pageNum,
 * loadMoreFlag, searchKey and datas are the state every request path reads, and flag tells
 * requestFailed whether the last request carried a search or filter.
 */
package com.aldemex.zxj.my.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.aldemex.zxj.adapter.MyRecommAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.bean.build.AttentionEventType;
import com.aldemex.zxj.bean.myfrg.MyFrgRecommendBean;
import com.aldemex.zxj.bean.myfrg.RecommTagsBean;
import com.aldemex.zxj.bean.service.RecommendEvent;
import com.aldemex.zxj.building.view.BaiduMapActivity;
import com.aldemex.zxj.my.iview.IRecommActView;
import com.aldemex.zxj.my.presenter.RecommActPresenter;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.MapHousePopupWindow;
import com.aldemex.zxj.widget.OnItemClickListener;
import com.aldemex.zxj.widget.ZXDialogView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的推荐
 */
public class RecommendAct extends BaseFragAct implements IRecommActView, SwipeRefreshLayout.OnRefreshListener, MapHousePopupWindow.OnResultSelectedListener {

    private AutoFrameLayout mActRecommContentView;

    private AutoLinearLayout mFrgAttentionPb;
    private RecyclerView mActRecommendRv;
    private MyRecommAdapter mAdapter;
    /**
     * Rows behind mAdapter: requestSuccess replaces them all, load-more appends to them, and item
     * clicks index into them by position.
     */
    private List<MyFrgRecommendBean.ResultBean.RowsBean> mRecommendBeans = new ArrayList<>();
    /**
     * Left column titles of the filter popup. mMap holds the option lists for each column under
     * keys 0 and 1, in the same order.
     */
    private ArrayList<String> mLeftData = new ArrayList<>();
    private LinearLayout mTitleBar;
    private RelativeLayout mSearchLayout;
    private ImageView mRightImage;
    /**
     * Wraps mAdapter to add the "no more" footer. The RecyclerView is given this wrapper, so its
     * item count includes the footer when one is set.
     */
    private HeaderRecyclerAndFooterWrapperAdapter mFootAdatper;
    ArrayMap<Integer, ArrayList<String>> mMap;
    private RecommActPresenter mRecommActPresenter;
    private SwipeRefreshLayout mActMyRecommRefresh;
    private List<RecommTagsBean.ResultBean.ProgressBean> progressDatas;
    private List<RecommTagsBean.ResultBean.TimeBean> timeDatas;
    private LinearLayout mSearchInputLayout;
    private ImageView mRecSearchDelete;
    private EditText mRecSerchContent;
    private TextView mRecSearchCancle;
    /**
     * Current popup selection: index 0 is a progress label and index 1 a time label. It is null
     * until tags arrive, and then getSearchMap sends TOTAL for both.
     */
    private List<AttentionEventType> datas;
    /**
     * Stays true until setRecommTags or onRefresh runs; while true, tapping the right image
     * fetches tags instead of opening the popup.
     */
    private boolean tagsFlag = true;
    /**
     * Cleared when a page comes back with fewer than 20 rows; the scroll listener only loads more
     * while it is true.
     */
    boolean loadMoreFlag = true;
    /**
     * One-based page number sent as "page"; reset to 1 by a new search or selection, raised by
     * each load-more.
     */
    private int pageNum = 1;
    /**
     * Maps each label shown in the popup to the value the server expects; the empty label maps to
     * TOTAL.
     */
    private Map<String, String> tags = new HashMap<>();
    String searchKey = "";
    /**
     * 判断进入的是无参接口还是有参接口
     * 0表示无参接口
     * 1表示有参接口*
     */
    private int flag;
    private boolean isBootom;


    @Override
    protected int contentView() {
        return R.layout.act_my_recommend_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    /**
     * Sets up views and listeners and issues the first request. initData then builds the adapters
     * that requestSuccess fills.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始化这个静态变量
        BaiduMapActivity.selectLeft = 0;
        initTitleBar(true, "我的推荐", R.mipmap.my_recommendation_icon_screen);
        mActRecommContentView = (AutoFrameLayout) findViewById(R.id.act_recomm_content_view);
        mRightImage = (ImageView) findViewById(R.id.right_image);
        mRightImage.setOnClickListener(this);
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar);
        mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        mSearchLayout.setOnClickListener(this);
        mSearchInputLayout = (LinearLayout) findViewById(R.id.search_input_layout);

        mActMyRecommRefresh = (SwipeRefreshLayout) findViewById(R.id.act_my_recomm_refresh);
        mActMyRecommRefresh.setEnabled(false);
        mRecSerchContent = (EditText) findViewById(R.id.rec_serch_content);
        mRecSearchDelete = (ImageView) findViewById(R.id.rec_search_delete);
        mRecSearchDelete.setOnClickListener(this);
        mRecSearchCancle = (TextView) findViewById(R.id.rec_search_cancle);
        mRecSearchCancle.setOnClickListener(this);

        mActMyRecommRefresh.setOnRefreshListener(this);
        mRecommActPresenter = new RecommActPresenter(this);
        showLoading();
        // Null params means no status, time, key or page, unlike the searches that go through
        // getSearchMap.
        mRecommActPresenter.requestRecommend(null);
        initEvent();
        initData();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rec_search_delete:
                mRecSerchContent.setText("");
                break;
            // Clearing non-empty text fires the TextWatcher, which requests page 1 again with an
            // empty key.
            case R.id.rec_search_cancle:
                mRecSerchContent.setText("");
                mSearchLayout.setVisibility(View.VISIBLE);
                mSearchInputLayout.setVisibility(View.GONE);
                break;
            // Swaps the collapsed search bar for the input row, then focuses the field and opens
            // the keyboard.
            case R.id.search_layout:
                mSearchLayout.setVisibility(View.GONE);
                mSearchInputLayout.setVisibility(View.VISIBLE);
                mRecSerchContent.setFocusable(true);
                mRecSerchContent.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.right_image:
                /**
                 * 标签未请求时先请求标签,否则直接显示筛选
                 */
                if (tagsFlag) {
                    showLoading();
                    mRecommActPresenter.requestTagsDatas();
                } else {
                    // Reopens the popup with the saved datas selection; this activity is the
                    // listener, so onSelected runs after a choice.
                    MapHousePopupWindow popupWindow = new MapHousePopupWindow(this, mLeftData, mMap, true);
                    popupWindow.setDatas(datas);
                    popupWindow.setOnResultSelected(this);
                    popupWindow.showPopupWindow(mTitleBar);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the list adapter over mRecommendBeans and the footer wrapper, and sets what a row
     * click does.
     */
    public void initData() {
        progressDatas = new ArrayList<>();
        timeDatas = new ArrayList<>();
        mAdapter = new MyRecommAdapter(mContext, R.layout.layout_recomment_item, mRecommendBeans);
        mFootAdatper = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {

            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                //未读的条目在点开时发事件通知更新未读数量
                if (!mRecommendBeans.get(position).isIsRead()) {
                    EventBus.getDefault().post(new RecommendEvent(2));
                }
                // The row is marked read locally, so onRestart's notifyDataSetChanged redraws it
                // after the detail page closes.
                mRecommendBeans.get(position).setIsRead(true);
                MyFrgRecommendBean.ResultBean.RowsBean rowsBean = (MyFrgRecommendBean.ResultBean.RowsBean) o;
                // The JSON params are built by joining strings; for example, clueId 12 and
                // clueType A give {"clueId": "12", "clueType": "A", "tag": "0"}.
                String param = "{\"clueId\": \"" + rowsBean.getClueId() + "\", \"clueType\": \"" + rowsBean.getClueType() + "\", \"tag\": \"0\"}";
                Log.e("expireTime", "expireTime  " + rowsBean.getExpireTime());
                WebViewActivity.lanuch(RecommendAct.this, "file:///android_asset/htmlfile/view/messageDetail/messDetail.html", "推荐详情", false, true, param);
            }
        });
        initPopData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the rows on return, so read state changed by item clicks is shown.
        if (mFootAdatper != null) {
            mFootAdatper.notifyDataSetChanged();
        }
    }

    /**
     * The column order ("进程" then "时间") must match keys 0 and 1, which setRecommTags puts into
     * mMap.
     */
    private void initPopData() {
        mLeftData.add("进程");
        mLeftData.add("时间");
        mMap = new ArrayMap<>();
    }

    private void initEvent() {
        mRecSerchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a request, so each keystroke reloads page 1 with the
                // current key and filters.
                if (s.toString().length() > 0) {
                    searchKey = s.toString();
                    mRecSearchDelete.setVisibility(View.VISIBLE);
                } else {
                    searchKey = "";
                    mRecSearchDelete.setVisibility(View.GONE);
                }
                // A new search asks for page 1 again, as a new filter does.
                pageNum = 1;
                WeakHashMap<String, String> searchMap = getSearchMap();
                mRecommActPresenter.requestRecommend(searchMap);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mRecSerchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @SuppressLint("WrongConstant")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only swallows the action and sends nothing, because the watcher
                // has already requested for the typed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    return true;
                }
                return false;
            }
        });
    }


    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    /**
     * Replaces the list with a first page of results.
     */
    @Override
    public void requestSuccess(List<MyFrgRecommendBean.ResultBean.RowsBean> rows) {
        hideLoading();
        // A page of fewer than 20 rows (the page size sent in getSearchMap) is the last one, so
        // the "no more" footer is shown and paging stops; a full page lets paging go on.
        if (rows.size() < 20) {
            View footView = getFootView();
            mFootAdatper.setFooterView(footView);
            loadMoreFlag = false;
        } else {
            mFootAdatper.clearFooterView();
            loadMoreFlag = true;
        }
        mAdapter.refleash = true;
        mActMyRecommRefresh.setRefreshing(false);
        // The success layout is added again on each call, so the progress bar and RecyclerView are
        // looked up afresh inside it.
        addSuccessView(mActRecommContentView, R.layout.act_recomm_success);
        mFrgAttentionPb = (AutoLinearLayout) findViewById(R.id.frg_attention_pb);
        mActRecommendRv = (RecyclerView) findViewById(R.id.act_recommend_rv);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mActRecommendRv.setLayoutManager(linearLayoutManager);
        // The list is cleared and the wrapper notified before the new rows are added and the
        // wrapper set as the adapter.
        mRecommendBeans.clear();
        if (mFootAdatper != null) {
            mFootAdatper.notifyDataSetChanged();
        }
        mRecommendBeans.addAll(rows);
        mActRecommendRv.setAdapter(mFootAdatper);
        mActRecommendRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mAdapter.refleash = false;
                boolean isState = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isState = true;
                }
                //停止滚动且最后一个完全可见的条目是列表末尾时加载下一页
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                boolean isLastVisibleItem = false;
                // The count includes the footer when one is set. For example, with 20 rows and no
                // footer the count is 20, so a fully visible position 19 triggers page 2.
                if (lastVisibleItemPosition == mActRecommendRv.getAdapter().getItemCount() - 1) {
                    isLastVisibleItem = true;
                }
                // The >= 0 check excludes -1, which the layout manager returns when no item is
                // fully visible; with an empty list the count minus one is also -1 and would
                // otherwise match.
                if (loadMoreFlag && isState && isLastVisibleItem && lastVisibleItemPosition >= 0) {
                    pageNum++;
                    mFrgAttentionPb.setVisibility(View.VISIBLE);
                    WeakHashMap<String, String> searchMap = getSearchMap();
                    mRecommActPresenter.requestRecommendMore(searchMap);
                }
            }
        });
    }

    /**
     * 返回footView
     *
     * @return
     */
    private View getFootView() {
        View footView = View.inflate(mContext, R.layout.item_foot_view, null);
        TextView item_foot_tv = (TextView) footView.findViewById(R.id.item_foot_tv);
        item_foot_tv.setText("无更多推荐~");
        return footView;
    }

    /**
     * Stops both spinners, then picks an empty or error view by code.
     */
    @Override
    public void requestFailed(int code, String msg) {
        mActMyRecommRefresh.setRefreshing(false);
        if (mFrgAttentionPb != null) {
            mFrgAttentionPb.setVisibility(View.GONE);
        }
        hideLoading();
        // For code -11, flag 1 (search or filter active) shows a "no matching results" view and
        // keeps the search entry. Flag 0, and code 8000, show the "no recommendations" view and
        // hide search and filter. Any other code shows the network error view.
        if (code == -11) {
            if (flag == 1) {
                addEmptyErrorView(mActRecommContentView, R.mipmap.no_recomm, "暂无符合条件的搜索记录", "", false);
            } else {
                addEmptyErrorView(mActRecommContentView, R.mipmap.no_recomm, "暂无推荐记录", "快去推荐客户赚取佣金吧!", true);
                mSearchLayout.setVisibility(View.GONE);
                mRightImage.setVisibility(View.GONE);
            }
        } else if (code == 8000) {
            addEmptyErrorView(mActRecommContentView, R.mipmap.no_recomm, "暂无推荐记录", "快去推荐客户赚取佣金吧!", true);
            mSearchLayout.setVisibility(View.GONE);
            mRightImage.setVisibility(View.GONE);
        } else {
            addNetWorkErrorView(mActRecommContentView);
            mSearchLayout.setVisibility(View.GONE);
            mRightImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickRefresh() {
        ZXDialogView.showO2NDialog(this, "", "", "", "");
    }

    /**
     * 设置标签
     *
     * @param result
     */
    @Override
    public void setRecommTags(RecommTagsBean.ResultBean result) {
        hideLoading();
        tagsFlag = false;
        ArrayList<String> courseData = new ArrayList<>();
        ArrayList<String> timeData = new ArrayList<>();
        progressDatas = result.getProgress();
        timeDatas = result.getTime();
        // A missing option list leaves its column empty, and its default "" asks for all.
        tags.put("", "TOTAL");
        if (progressDatas != null && progressDatas.size() > 0) {
            for (RecommTagsBean.ResultBean.ProgressBean progressData : progressDatas) {
                // Progress labels carry their count; for example, name A with count 3 becomes
                // "A(3)", and that label maps to its value in tags. Time labels are the bare
                // names.
                courseData.add(progressData.getName() + "(" + progressData.getCount() + ")");
                tags.put(progressData.getName() + "(" + progressData.getCount() + ")", progressData.getValue());
            }
        }
        if (timeDatas != null && timeDatas.size() > 0) {
            for (RecommTagsBean.ResultBean.TimeBean data : timeDatas) {
                timeData.add(data.getName());
                tags.put(data.getName(), data.getValue());
            }
        }
        // Keys 0 and 1 line up with the column titles added in initPopData.
        mMap.put(0, courseData);
        mMap.put(1, timeData);
        MapHousePopupWindow popupWindow = new MapHousePopupWindow(this, mLeftData, mMap, true);
        // A fresh selection list replaces any earlier one each time tags arrive.
        datas = new ArrayList<>();
        // The defaults are the first progress and first time options, or "" for an empty list.
        datas.add(new AttentionEventType(courseData.isEmpty() ? "" : courseData.get(0)));
        datas.add(new AttentionEventType(timeData.isEmpty() ? "" : timeData.get(0)));
        popupWindow.setDatas(datas);
        popupWindow.setOnResultSelected(this);
        popupWindow.showPopupWindow(mTitleBar);
    }

    /**
     * 加载更多的数据
     *
     * @param rows
     * @param flag
     */
    @Override
    public void requestMoreDatasSuccess(List<MyFrgRecommendBean.ResultBean.RowsBean> rows, int flag) {
        hideLoading();
        if (mFrgAttentionPb != null) {
            mFrgAttentionPb.setVisibility(View.GONE);
        }
        // flag 3 marks a failed load-more: a toast is shown and the list and loadMoreFlag stay as
        // they were, and pageNum steps back so the next scroll asks for the same page again.
        if (flag == 3) {
            pageNum--;
            ToastUtils.showToast("网络异常,请稍后", App.getInstance());
        } else {
            // An empty page adds nothing and sets the footer; a page of 7 rows is appended and
            // also ends paging; a page of 20 is appended and leaves paging on.
            if (rows.size() == 0) {
                loadMoreFlag = false;
                View footView = getFootView();
                mFootAdatper.setFooterView(footView);
                loadMoreFlag = false;
            } else {
                if (rows.size() < 20) {
                    loadMoreFlag = false;
                    View footView = getFootView();
                    mFootAdatper.setFooterView(footView);
                    loadMoreFlag = false;
                }
                mRecommendBeans.addAll(rows);
                mActRecommendRv.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Pull-to-refresh reloads with null params, like the first load, so the current key and
     * filters are not sent.
     */
    @Override
    public void onRefresh() {
        hideLoading();
        tagsFlag = false;
        mRecommActPresenter.requestRecommend(null);
    }

    /**
     * Popup callback: turns loading more back on and requests page 1 using the current datas.
     */
    @Override
    public void onSelected() {
        loadMoreFlag = true;
        pageNum = 1;
        WeakHashMap<String, String> searchMap = getSearchMap();
        mRecommActPresenter.requestRecommend(searchMap);
    }

    /**
     * Builds the list request. For example, datas "A(3)" and "B" give status tags["A(3)"], time
     * tags["B"], plus key, page and rows=20. As a side effect it sets flag to 0 only when the key
     * is empty and both values are TOTAL, otherwise to 1.
     */
    public WeakHashMap<String, String> getSearchMap() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        if (datas != null && datas.size() == 2) {
            map.put("status", tags.get(datas.get(0).getName()));
            map.put("time", tags.get(datas.get(1).getName()));
        } else {
            map.put("status", "TOTAL");
            map.put("time", "TOTAL");
        }
        map.put("key", searchKey);
        map.put("page", String.valueOf(pageNum));
        map.put("rows", "20");
        if ("".equals(searchKey) && map.get("status").equals("TOTAL") && map.get("time").equals("TOTAL")) flag = 0;
        else flag = 1;
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecommActPresenter != null)
            mRecommActPresenter.unsubscrible();
    }
}
