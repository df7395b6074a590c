/*
 * Shows the user's followed listings in a paged list, and a bottom tab bar switches to two web
 * views that load server pages after fetching a login ticket. initView wires the views and
 * adapters, then asks AttentionPresenter for page 1 with flag 1. The presenter answers through
 * addSuccessView, addEmptyView, addNetWorkErrorView and hideDialog; flag 1 builds the list and
 * flag 2 appends a page triggered by scrolling. isWebwiew, isNumWebview and isSelectWebview record
 * which tab is showing, so the back key and title back button step back inside that web view
 * before finishing. Unfollowing posts an AttentionEventType on the EventBus, and a received event
 * named "webview" reloads the list from page 1.
 */
package com.aldemex.zxj.my.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import com.aldemex.zxj.adapter.MyAttentionAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.bean.AccessTokenCheckBean;
import com.aldemex.zxj.bean.build.AttentionEventType;
import com.aldemex.zxj.bean.build.SearchBean;
import com.aldemex.zxj.constant.ServerAction;
import com.aldemex.zxj.home.model.DataRepository;
import com.aldemex.zxj.home.model.DataSource;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.my.iview.IAttentionActView;
import com.aldemex.zxj.my.presenter.AttentionPresenter;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.BaseTitle;
import com.aldemex.zxj.widget.OnItemClickListener;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注
 */
public class AttentionActivity extends BaseFragAct implements SwipeRefreshLayout.OnRefreshListener ,IAttentionActView,BaseTitle.OnXClickListener, BaseTitle.OnLeftBackListener, BaseTitle.OnRightListener {

    private AutoFrameLayout mContentView;
    private BaseTitle mActAttentionTitle;
    private RecyclerView mActAttentionRv;
    private HeaderRecyclerAndFooterWrapperAdapter mFootAdatper;
    private MyAttentionAdapter mAttentionAdapter;
    private DataRepository dataSource;
    /**
     * Backing list handed to mAttentionAdapter in initView, so clearing or adding rows here and
     * then notifying the wrapper adapter updates the screen; positions from adapter callbacks
     * index into this list.
     */
    private List<SearchBean.ResultBean.RowsBean> mDatas = new ArrayList<>();
    private AutoLinearLayout mFrgAttentionPb;
    private boolean isBottom;
    /**
     * Page to request next: reset to 1 by onRefresh and incremented just before each
     * scroll-triggered request.
     */
    private int pageNum = 1;
    /**
     * Gates scroll-triggered loading; cleared when a page returns fewer than 10 rows or an
     * appended page is empty, and set again by onRefresh.
     */
    boolean loadMoreFlag=true;
    private AttentionPresenter mPresenter;
    private SwipeRefreshLayout mActMyAttenRefresh;
    private LinearLayout mMainContainer;
    private WebView mActMyWebview,mActMySelectwebview;
    private WebSettings webSettings;
    /**
     * True while tab 1 or 2 is showing; isNumWebview and isSelectWebview then tell which web view
     * the back handling acts on.
     */
    private boolean isWebwiew;
    private boolean isNumWebview;
    private boolean isSelectWebview;
    private int clickItemPos=0;
    private DataRepository mDataSource;
    /**
     * Time of the last accepted item click, used to drop clicks that arrive within 300 ms of it.
     */
    private long mLastClickTime;
    private ProgressBar mProgressBar;
    boolean refresh=false;
    @Override
    protected int contentView() {
        return R.layout.act_my_attention;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered first so onMessage can receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mActAttentionTitle = (BaseTitle)findViewById(R.id.act_attention_title);
        mContentView = (AutoFrameLayout)findViewById(R.id.content_view);
        mActMyAttenRefresh = (SwipeRefreshLayout) findViewById(R.id.act_my_atten_refresh);
        mActMyAttenRefresh.setOnRefreshListener(this);
        // Swipe-to-refresh is disabled, so onRefresh is reached only through onMessage.
        mActMyAttenRefresh.setEnabled(false);
        mMainContainer = (AutoLinearLayout)findViewById(R.id.main_bottom_container);
        mActMyWebview = (WebView)findViewById(R.id.act_my_webview);
        mActMySelectwebview = (WebView)findViewById(R.id.act_my_selectwebview);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Tab 0 starts disabled to mark it as selected; a disabled tab does not run its click
        // listener, so tapping the current tab does nothing.
        changeUi(0);
        mActMyAttenRefresh.setRefreshing(false);
        mContentView.setVisibility(View.VISIBLE);
        mActMyWebview.setVisibility(View.GONE);
        mActMySelectwebview.setVisibility(View.GONE);
        mAttentionAdapter = new MyAttentionAdapter(mContext, R.layout.item_latest_house, mDatas);
        // Wrapper around the list adapter with no header content; a footer is attached later once
        // no more pages remain.
        mFootAdatper = new HeaderRecyclerAndFooterWrapperAdapter(mAttentionAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
            }
        };

        mPresenter = new AttentionPresenter(this);
        initWebView( mActMySelectwebview);
        initWebView( mActMyWebview);
        initListener();
        showLoading();
        // Flag 1 marks a first load, so a non-empty result goes through the branch of
        // addSuccessView that inflates the list.
        mPresenter.requestAttentionDatas(pageNum,1);
        // Created after the first request but used only by click handlers, which run after
        // initView returns.
        mDataSource = new DataRepository();
    }

    private void initListener() {
        int childCount = mMainContainer.getChildCount();
        for(int i=0;i<childCount;i++){
            // Each child of the tab container is cast to AutoRelativeLayout, so any other child
            // type there would throw at startup.
            AutoRelativeLayout childAt = (AutoRelativeLayout) mMainContainer.getChildAt(i);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from the clicked view's position in the container, so the
                    // case numbers follow the child order in the layout.
                    int index = mMainContainer.indexOfChild(v);
                    changeUi(index);
                    switch (index){
                        case 0:
                            mContentView.setVisibility(View.VISIBLE);
                            mActMyWebview.setVisibility(View.GONE);
                            mActMySelectwebview.setVisibility(View.GONE);
                            isWebwiew = false;
                            // The close button in the title is shown only on the web view tabs.
                            mActAttentionTitle.setXVisbility(false);
                            break;
                        case 1:
                            //我的关注-精选好房子
                            VKStatsAgent.getInstance().trackEvent(AttentionActivity.this, "MP_Attention_House");
                            isSelectWebview = true;
                            isNumWebview = false;
                            mActAttentionTitle.setXVisbility(true);
                            mContentView.setVisibility(View.GONE);
                             mActMyWebview.setVisibility(View.GONE);
                            mActMySelectwebview.setVisibility(View.VISIBLE);
                            isWebwiew = true;
                            // Every selection of this tab fetches a fresh ticket and reloads the
                            // page.
                            goSelectHouse();
                            break;
                        case 2:
                            //我的关注-排号
                            VKStatsAgent.getInstance().trackEvent(AttentionActivity.this, "MP_Attention_Chang");
                            isSelectWebview = false;
                            isNumWebview = true;
                            mActAttentionTitle.setXVisbility(true);
                            mContentView.setVisibility(View.GONE);
                            mActMyWebview.setVisibility(View.VISIBLE);
                            mActMySelectwebview.setVisibility(View.GONE);
                            isWebwiew = true;
                            goChangCi();
                            break;
                    }
                }
            });
        }
        mAttentionAdapter.setOnAttentionListener(new MyAttentionAdapter.OnAttentionClick() {
            @Override
            public void onAttention(int pos) {
                try{
                    // The request carries the estate id and its current focus flag as "sendFlag";
                    // pos is passed on so recomeSuccess can remove that exact row. An out-of-range
                    // pos throws inside the try and is only printed.
                    WeakHashMap<String,String> map = new WeakHashMap<>();
                    map.put("estateId",mDatas.get(pos).getEstateId());
                    map.put("sendFlag", String.valueOf(mDatas.get(pos).getFocusFlag()));
                    mPresenter.cancleAttention(map,pos);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        mAttentionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Example: clicks at 0, 250 and 400 ms. The click at 250 is dropped, and because
                // the clock is updated only on accepted clicks, the one at 400 is accepted since
                // 400 - 0 is at least 300.
                if(System.currentTimeMillis()-mLastClickTime<300){
                    return;
                }
                mLastClickTime = System.currentTimeMillis();
                clickItemPos = position;
                SearchBean.ResultBean.RowsBean  rowsBean = (SearchBean.ResultBean.RowsBean)o;
                // The payload for the local detail page holds the city id from the "cache"
                // preferences, written as a string, plus the estate id and name.
                String json = "{\n" +
                        "    \"cityId\": \""+ SPUtils.getInstance("cache").getInt("currentCityId")+"\",\n" +
                        "    \"estateId\": \""+ rowsBean.getEstateId()+"\",\n" +
                        "    \"estateName\": \""+ rowsBean.getEstateName()+"\"\n" +
                        "}";
                // The building and room-type pictures for the estate are requested before the
                // detail page opens.
                mDataSource.getBuildingPicture(rowsBean.getEstateId());
                mDataSource.getRoomTypePicture(rowsBean.getEstateId());
                WebViewActivity.lanuch(mContext,"file:///android_asset/htmlfile/view/buildingDetail/buildDetail.html",rowsBean.getEstateName(),false,false,json);
            }
        });
        mActAttentionTitle.setOnXClickListener(this);
        mActAttentionTitle.setOnLeftBackListener(this);
        mActAttentionTitle.setOnRightListener(this);
    }

    //精选好房
    private void goSelectHouse() {
        // Runs asynchronously. On success it clears any existing WebView cookies, stores the new
        // access token in the "cache" preferences, then loads the base URL with ticket, cityid and
        // an encoded returnUrl.
        mDataSource.getCookie(new DataSource.Callback<AccessTokenCheckBean>() {
            @Override
            public void onSuccess(AccessTokenCheckBean data) {
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager.hasCookies()) {
                    cookieManager.removeAllCookie();
                }
                SPUtils.getInstance("cache").put("accessToken", data.getResult().getAccesstoken());
                StringBuilder builder = new StringBuilder();
                builder.append(ServerAction.LOCAL_E_SELECT_HOUSE).append("?ticket=")
                        .append(data.getResult().getTicket())
                        .append("&cityid=")
                        .append(App.getInstance().getCityId())
                        .append("&returnUrl=")
                        .append(URLEncoder.encode("/M/Follow/Target?btype=3&site=1&isApp=true"));
                mActMySelectwebview.loadUrl(builder.toString());
            }

            // On failure nothing is loaded, so the web view keeps whatever it last showed.
            @Override
            public void onFail(int code, String errMsg) {

            }
        });
    }


    /**
     * Same ticket flow as goSelectHouse, but with returnUrl "/m/Follow?btype=1&isApp=true", and it
     * loads into mActMyWebview.
     */
    private void goChangCi() {
        mDataSource.getCookie(new DataSource.Callback<AccessTokenCheckBean>() {
            @Override
            public void onSuccess(AccessTokenCheckBean data) {
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager.hasCookies()) {
                    cookieManager.removeAllCookie();
                }
                SPUtils.getInstance("cache").put("accessToken", data.getResult().getAccesstoken());
                StringBuilder builder = new StringBuilder();
                builder.append(ServerAction.LOCAL_E_SELECT_HOUSE).append("?ticket=")
                        .append(data.getResult().getTicket())
                        .append("&cityid=")
                        .append(App.getInstance().getCityId())
                        .append("&returnUrl=")
                        .append(URLEncoder.encode("/m/Follow?btype=1&isApp=true"));
                mActMyWebview.loadUrl(builder.toString());
            }

            @Override
            public void onFail(int code, String errMsg) {

            }
        });
    }


    /**
     * Disables the tab at index and enables every other tab; for example, index 2 with three tabs
     * enables tabs 0 and 1 and disables tab 2. An index outside the range enables them all.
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
     * Recurses into child views so the icons and labels inside a tab take on the same enabled
     * state as the tab.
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
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    /**
     * Resets paging, clears the rows and notifies the adapter before requesting, so old rows
     * disappear at once; flag 1 sends the result back through the first-load branch.
     */
    @Override
    public void onRefresh() {
        refresh = true;
        loadMoreFlag = true;
        pageNum = 1;
        mDatas.clear();
        if(mFootAdatper!=null){
            mFootAdatper.notifyDataSetChanged();
        }
        mPresenter.requestAttentionDatas(pageNum,1);
    }

    @Override
    public void addSuccessView(List<SearchBean.ResultBean.RowsBean> result,int flag) {
        // Fewer than 10 rows is taken as the last page: for example, 7 rows attaches the "无更多关注~"
        // footer and stops further loading.
        if(result.size()<10){
            loadMoreFlag = false;
            View footView = getFootView();
            mFootAdatper.setFooterView(footView);
        }
        // The append path relies on the first-load branch having run earlier, because that branch
        // assigns mFrgAttentionPb and mActAttentionRv.
        if(flag == 2){
            isBottom = false;
            mFrgAttentionPb.setVisibility(View.GONE);
            mDatas.addAll(result);
            mActAttentionRv.getAdapter().notifyDataSetChanged();
            return;
        }
        // The base-class overload inflates the success layout into mContentView; the list and its
        // progress view are looked up only after this.
        addSuccessView(mContentView, R.layout.attention_success_view);
        mActAttentionRv = (RecyclerView)findViewById(R.id.act_attention_rv);
        mActAttentionRv.setAdapter(mFootAdatper);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mActAttentionRv.setLayoutManager(linearLayoutManager);
        mFrgAttentionPb = (AutoLinearLayout) findViewById(R.id.frg_attention_pb);
        // 添加滑动监听
        mActAttentionRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState为0代表滑动时不被判断为到底部
                boolean isState = newState == 0;
                //最后出现的ITEM等于显示的总ITEM时代表到底部
                int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // The last fully visible position must equal the adapter's last index, footer
                // included; for example, a count of 10 needs position 9. A value of -1 means
                // nothing is fully visible, so the check below also requires last >= 0.
                boolean isLastVisibleItem = last == mActAttentionRv.getAdapter().getItemCount() - 1;
                boolean isLoad=loadMoreFlag;  //加载更多没有时不在加载
                // Loads only when scrolling has stopped (state 0), the end is reached and more
                // pages may exist.
                if (isLoad&&isState && isLastVisibleItem && last >= 0) {
                    pageNum++;
                    //加载更多
                    mFrgAttentionPb.setVisibility(View.VISIBLE);
                    // Flag 2 routes the reply to the append path of addSuccessView or the
                    // non-first branch of addEmptyView.
                    mPresenter.requestAttentionDatas(pageNum,2);
                }
            }
        });
        mDatas.addAll(result);
        mActAttentionRv.getAdapter().notifyDataSetChanged();
        return;
    }

    @Override
    public void addEmptyView(int flag) {
        // An empty first page shows the no-follows placeholder; an empty appended page hides the
        // progress view, stops loading and attaches the end footer.
        if(flag == 1) {
            addEmptyErrorView(mContentView, R.mipmap.no_attention, "暂无关注楼盘", "快去楼盘逛逛吧", true);
        }else{
            mFrgAttentionPb.setVisibility(View.GONE);
            loadMoreFlag = false;
            View footView = getFootView();
            mFootAdatper.setFooterView(footView);
        }
    }

    @Override
    public void addNetWorkErrorView(int code, String errMsg) {
        // Every error code shows the same network-error view in the content area.
        addNetWorkErrorView(mContentView);
    }

    @Override
    public void hideDialog() {
        // Ends both the swipe indicator and the base loading indicator.
        mActMyAttenRefresh.setRefreshing(false);
        hideLoading();
    }

    @Override
    public void recomeSuccess(int pos) {
        ToastUtils.showToast("取消关注", mContext);
        // Removes the row at the position captured when the unfollow was requested; after removing
        // the last row the placeholder is shown.
        mDatas.remove(pos);
        if(mDatas.size()==0){
            addEmptyErrorView(mContentView, R.mipmap.no_attention, "暂无关注楼盘", "快去楼盘逛逛吧", true);
        }
        mFootAdatper.notifyDataSetChanged();
        // Tells other subscribers the follow list changed; onMessage here acts only when the
        // event's name is "webview".
        EventBus.getDefault().post(new AttentionEventType());
    }

    @Override
    protected void onClickRefresh() {
        // Opens the main screen with extra currentTab set to 1.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("currentTab",1);
        startActivity(intent);
    }

    @Override
    public void recomeFailed() {
        ToastUtils.showToast("请重试", mContext);
    }



    /**
     * Both web views get the same settings: JavaScript on, no cache so every load goes to the
     * network, and wide viewport with overview mode so pages fit the screen width.
     */
    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside the same web view instead of leaving the app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(
                    WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时拒绝加载
                handler.cancel();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading indicator shows at each page start and is hidden only when progress
                // reaches 100.
                showLoading();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @SuppressLint("WrongConstant")
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    hideLoading();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if(mDataSource!=null){
            // Unsubscribing the data source and presenter stops their callbacks from reaching the
            // destroyed activity.
            mDataSource.unsubscrible();
        }
        mActMyWebview.clearCache(true);
        if(mActMyWebview!=null){
            mActMyWebview.destroy();
            mActMyWebview = null;
        }
        if( mActMySelectwebview!=null){
            mActMySelectwebview.destroy();
            mActMySelectwebview = null;
        }
        if(mFootAdatper!=null) {
            mFootAdatper = null;
            mAttentionAdapter = null;
        }
        if(mActAttentionTitle!=null){
            mActAttentionTitle.removeAllListener();
        }
        mPresenter.unsubscrible();
        // Matches the registration at the start of initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so it can call onRefresh, which touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AttentionEventType messageType) {
       if("webview".equals(messageType.getName())){
           onRefresh();
       }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the list tab the key is handled by default; on a web tab it steps back through
            // that web view's history and finishes the activity when there is none.
            if (!isWebwiew) {
                return super.onKeyDown(keyCode, event);
            }else{
                if(isNumWebview) {
                    if (mActMyWebview.canGoBack()) {
                        mActMyWebview.goBack();
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                }else if(isSelectWebview) {
                    if (mActMySelectwebview.canGoBack()) {
                        mActMySelectwebview.goBack();
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void xFinish() {
        // Closes the screen at once, without stepping back through web view history.
        finish();
    }

    @Override
    public void leftBack() {
        // Same rule as the back key: list tab finishes; a web tab goes back in its history first.
        if (!isWebwiew) {
            finish();
            return;
        }else{
            if(isNumWebview) {
                if (mActMyWebview.canGoBack()) {
                    mActMyWebview.goBack();
                } else {
                    finish();
                }
            }else if(isSelectWebview) {
                if (mActMySelectwebview.canGoBack()) {
                    mActMySelectwebview.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void save() {

    }


    /**
     * 获取加载更多View
     */
    private View getFootView() {
        // A new footer view is inflated on each call, so every attach sets a fresh view.
        View view = View.inflate(mContext, R.layout.item_foot_view,null);
        final TextView tv = (TextView) view.findViewById(R.id.item_foot_tv);
        tv.setText("无更多关注~");
        return view;
    }
}
