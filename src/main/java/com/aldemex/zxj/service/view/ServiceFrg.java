/*
 * Shows a city's service shortcuts as titled groups, each holding a two-column grid of entries.
 * initView shows the cached city name and asks the presenter for the groups. The result comes back
 * through requestSuccess or requestFailed. requestSuccess prunes the groups, builds the parallel
 * lists mData (titles) and mGroups (groups), assigns icons and then builds the list. Taps dispatch
 * on shortcutEntryId; some store a code in App.clickLogin so that a later LoginTypeEvent can
 * resume the same action. Swipe refresh, a city change and the retry action all request the groups
 * again.
 */
package com.aldemex.zxj.service.view;

import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.CommonAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFrg;
import com.aldemex.zxj.bean.AccessTokenCheckBean;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.bean.home.SavedCityBean;
import com.aldemex.zxj.constant.ServerAction;
import com.aldemex.zxj.home.model.DataRepository;
import com.aldemex.zxj.home.model.DataSource;
import com.aldemex.zxj.home.model.bean.ShortCutBean;
import com.aldemex.zxj.home.view.SelectCityActivity;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.service.iview.IServiceView;
import com.aldemex.zxj.service.presenter.ServicePrecenter;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.ZXDialogView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceFrg extends BaseFrg implements IServiceView, SwipeRefreshLayout.OnRefreshListener {

    private AutoFrameLayout mFrgSerContentView;
    /**
     * Outer adapter data: one title per non-empty group, kept index-aligned with mGroups.
     */
    private List<String> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ServicePrecenter mPrecenter;
    private SwipeRefreshLayout mFrgServiceRefresh;
    private AutoRelativeLayout mFrgServieSelCity;
    private TextView mCityName;
    /**
     * Shared by every entry in every grid, so the 300 ms tap guard applies across the whole
     * fragment, not per entry.
     */
    private long lastClickTime;

    private List<ShortCutBean.ResultBean> mGroups = new ArrayList<>();

    private DataSource mDataSource;

    /**
     * Set to 1 by onRefresh and never reset; requestFailed reads it together with isFirstNoNet.
     */
    private int isFirstRequest;
    private int isFirstNoNet;

    @Override
    protected int contentView() {
        return R.layout.frg_service;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }


    @RequiresApi(api = 19)
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; both onMessage handlers run on the main thread.
        EventBus.getDefault().register(this);
        mFrgSerContentView = (AutoFrameLayout) findViewById(R.id.frg_ser_content_view);
        mFrgServieSelCity = (AutoRelativeLayout) findViewById(R.id.frg_servie_sel_city);
        mCityName = (TextView) findViewById(R.id.service_city_name);

        String cityName = SPUtils.getInstance("cache").getString("currentCity");
        // Trimmed before the length check in changeViewWide, so surrounding spaces don't count
        // toward its four-character rule.
        changeViewWide(cityName.trim());

        mFrgServiceRefresh = (SwipeRefreshLayout) findViewById(R.id.frg_service_refresh);
        mFrgServiceRefresh.setOnRefreshListener(this);

        mPrecenter = new ServicePrecenter(this);
        mDataSource = new DataRepository();

        mFrgServieSelCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(getActivity(), SelectCityActivity.class);
            }
        });
        // The response arrives through requestSuccess or requestFailed, and each of them hides
        // this loading state.
        showLoading();
        mPrecenter.requestServiceTags();
    }

    /**
     * Runs after requestSuccess has inflated the success layout and found mRecyclerView, so it
     * must not be called before a successful response.
     */
    private void setUpRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling settles. Swipe refresh is re-enabled only if item 0 is
                // fully visible; for example, settling with item 3 at the top disables it, so a
                // downward drag scrolls the list instead.
                boolean isState = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isState = true;
                } else {
                    isState = false;
                }
                int findFirstCompletelyVisibleItemPosition = ((LinearLayoutManager)
                        mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                if (isState) {
                    if (findFirstCompletelyVisibleItemPosition == 0) {
                        mFrgServiceRefresh.setEnabled(true);
                        // Also clears any spinner still showing when the list returns to the top.
                        mFrgServiceRefresh.setRefreshing(false);
                    } else {
                        mFrgServiceRefresh.setEnabled(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Each outer row is a group title plus a nested grid of that group's entries, rebuilt each
        // time the row is bound.
        mRecyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_service_list, mData) {
            @Override
            public void convert(ViewHolder holder, String s) {
                holder.setText(R.id.service_item_name, s);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.item_recycle_view);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                int pos = holder.getLayoutPosition();
                // Uses the row position to look up the group, which works only because mData and
                // mGroups share the same order and length.
                List<ShortCutBean.ResultBean.ItemsBean> items = mGroups.get(pos).getItems();
                CommonAdapter<ShortCutBean.ResultBean.ItemsBean> adapter = new CommonAdapter<ShortCutBean.ResultBean.ItemsBean>(mContext, R.layout.item_service_list_2, items) {
                    @Override
                    public void convert(ViewHolder holder, final ShortCutBean.ResultBean.ItemsBean resultBean) {
                        AutoRelativeLayout serviceRll = (AutoRelativeLayout) holder.getView(R.id.item_service_rll);
                        // bgRes and res were filled in by requestSuccess for ids 4 to 9.
                        serviceRll.setBackgroundResource(resultBean.bgRes);
                        holder.setImageResource(R.id.service_item_left_icon, resultBean.getRes());
                        holder.setText(R.id.service_item_left_name, resultBean.getName());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Lets a tap through only if at least 300 ms have passed since the
                                // last accepted tap. For example, with an accepted tap at 1000 ms,
                                // a tap at 1200 ms returns here and one at 1300 ms proceeds.
                                if (System.currentTimeMillis() - lastClickTime >= 300) {
                                    lastClickTime = System.currentTimeMillis();
                                }else{
                                    return ;
                                }
                                if (resultBean.getShortcutEntryId() == 4) {//业主带新
                                    VKStatsAgent.getInstance().trackEvent(getActivity(),"SP_Service_OldBringNew");
                                    // The codes 3, 4 and 5 stored in clickLogin are read back by
                                    // onMessage(LoginTypeEvent) after a login. Ids 7, 8 and 9
                                    // leave clickLogin unchanged.
                                    App.getInstance().clickLogin = 4;
                                    ZXDialogView.showO2NDialog(mContext,"","","","");
                                }else if (resultBean.getShortcutEntryId() == 5) {//在线选房
                                    App.getInstance().clickLogin = 3;
                                    VKStatsAgent.getInstance().trackEvent(getActivity(),"SP_Service_ESelect");
                                    // No login check is made here; checkAccessToken asks the data
                                    // source for a ticket directly.
                                    checkAccessToken();
                                } else if (resultBean.getShortcutEntryId() == 6) {//购房进度
                                    App.getInstance().clickLogin = 5;
                                    VKStatsAgent.getInstance().trackEvent(getActivity(),"SP_Service_BuyProgress");
                                    // When logged out, the user is sent to login. Code 5 then
                                    // makes the login event open this same local page.
                                    if (App.getInstance().isLogIn) {
                                        WebViewActivity.lanuch(getActivity(),"file:///android_asset/htmlfile/view/purchaseSchedule/purSchedule.html", "购房进度", false,false);
                                    } else {
                                        ViewUtil.jumpToTargetActivity(LoginActivity.class);
                                    }
                                } else if (resultBean.getShortcutEntryId() == 7) {//项目进度
                                    VKStatsAgent.getInstance().trackEvent(getActivity(),"SP_Service_ProjectProgress");
                                    ViewUtil.jumpToTargetActivity(ProjectProcessActivity.class);
                                } else if (resultBean.getShortcutEntryId() == 8) {//公积金查询
                                    VKStatsAgent.getInstance().trackEvent(getActivity(),"SP_Service_AccumulationFund");
                                    String url = resultBean.getUrl();
                                    // A group entry without a url shows a toast instead of opening
                                    // a blank web page; id 9 follows the same rule.
                                    if (url != null) {
                                        WebViewActivity.lanuch(getActivity(), url, "公积金查询");
                                    }else{
                                        ToastUtils.showToast("功能创建中...",mContext);
                                    }
                                }else if (resultBean.getShortcutEntryId() == 9) {//征信查询
                                    VKStatsAgent.getInstance().trackEvent(getActivity(),"SP_Service_CreditQuery");
                                    String url = resultBean.getUrl();
                                    if (url != null) {
                                        WebViewActivity.lanuch(getActivity(), url, "征信查询");
                                    }else{
                                        ToastUtils.showToast("功能创建中...",mContext);
                                    }
                                }
                            }
                        });
                    }
                };
                recyclerView.setAdapter(adapter);
            }
        });
    }


    @Override
    public void requestSuccess(List<ShortCutBean.ResultBean> result) {
        // Whether this is the first load, a swipe refresh or a city change, the lists are rebuilt
        // from scratch and any spinner is stopped.
        hiddenLoading();
        isFirstNoNet = 1; // 请求成功，将第一次没网变量置1
        mData.clear();
        mGroups.clear();
        mFrgServiceRefresh.setRefreshing(false);
        // Titles come from a resource array by group position, so it needs at least as many
        // entries as the response has groups after the first.
        String[] typeArr = ViewUtil.getStringArray(getActivity(), R.array.service_item_name);
        // The first group of the response is always dropped before building the list, so the
        // titles below are matched against the remaining groups only. An empty response has
        // nothing to drop.
        if (!result.isEmpty()) {
            // This mutates the caller's list; the same object ends up as mGroups.
            result.remove(0);
        }
        // Counts the groups removed so far, so each kept group takes the title of its place.
        int removed = 0;
        for (int i = 0; i < result.size(); i++) {
            final ShortCutBean.ResultBean resultBean = result.get(i);
            List<ShortCutBean.ResultBean.ItemsBean> items = resultBean.getItems();
            // Groups with no items are removed in place and the index is stepped back, so the next
            // group is read at the same index. Titles from typeArr are picked by the group's place
            // in the response: if the groups after the drop are [A (empty), B, C], B gets
            // typeArr[1] and C gets typeArr[2].
            if (items.size() == 0) {
                result.remove(i);
                i--;
                removed++;
                continue;
            }
            // mData and result stay the same length and order, so a row position in the outer list
            // also indexes mGroups in convert().
            mData.add(typeArr[i + removed]);
            for (int j = 0; j < items.size(); j++) {
                // Picks the card background and icon for each known id. Ids outside 4 to 9 are
                // left as delivered, and a tap on them does nothing.
                int shortcutEntryId = items.get(j).getShortcutEntryId();
                if (shortcutEntryId == 4) { //业主带新
                    items.get(j).bgRes = (R.mipmap.service_bg_owners_bring_new);
                    items.get(j).setRes(R.mipmap.service_icon_owners_bring_new);
                } else if (shortcutEntryId == 5) { //在线选房
                    items.get(j).bgRes = (R.mipmap.service_bg_eroom);
                    items.get(j).setRes(R.mipmap.service_icon_eroom);
                } else if (shortcutEntryId == 6) { //购房进度
                    items.get(j).bgRes = (R.mipmap.service_bg_purchase_schedule);
                    items.get(j).setRes(R.mipmap.service_icon_purchase_schedule);
                } else if (shortcutEntryId == 7) { //项目进度
                    items.get(j).bgRes = (R.mipmap.service_bg_project_schedule);
                    items.get(j).setRes(R.mipmap.service_icon_project_schedule);
                } else if (shortcutEntryId == 8) { //公积金查询
                    items.get(j).bgRes = (R.mipmap.service_bg_provident_fund_inquiry);
                    items.get(j).setRes(R.mipmap.service_icon_provident_fund_inquiry);
                }else if (shortcutEntryId == 9) { //征信查询
                    items.get(j).bgRes = (R.mipmap.service_bg_credit_inquiry);
                    items.get(j).setRes(R.mipmap.service_icon_credit_inquiry);
                }
            }
        }
        // mGroups now refers to the pruned result list itself, so later edits to either are
        // shared.
        mGroups = result;

        // mData is empty when every group was dropped or pruned, which yields the empty page
        // instead of an empty list.
        if (mData.size() > 0) {
            addSuccessView(mFrgSerContentView, R.layout.frg_service_success);
            mRecyclerView = (RecyclerView) findViewById(R.id.service_recycle_view);
            setUpRecyclerView();
        } else {
            //本城市没有可用服务时显示空页面
            addEmptyErrorView(mFrgSerContentView, R.mipmap.no_recomm, "本城市暂未上线服务", false);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter's pending requests before EventBus delivery ends, so no response is
        // handled after destruction.
        mPrecenter.unsubscrible();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestFailed(int code, String errMsg) {
        hiddenLoading();
        mFrgServiceRefresh.setRefreshing(false);
        // Chooses how to show the failure. A failed initial load has isFirstRequest at 0 and
        // replaces the content with the network error view. A failed swipe refresh after a success
        // has both flags at 1, so only a toast shows and the current list stays. A swipe-refresh
        // failure before any success still shows the error view.
        if (isFirstRequest == 1 && isFirstNoNet == 1) {
            ToastUtils.showToast(getString(R.string.show_net_error), App.getInstance());
        } else {
            addNetWorkErrorViewHome(mFrgSerContentView);
        }
    }

    @Override
    protected void onClickRefresh() {
        showLoading();
        mPrecenter.requestServiceTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SavedCityBean eventType) {
        changeViewWide(eventType.getName().trim());
        mPrecenter.requestServiceTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginTypeEvent event) {
        if (event.getLoginStatus() == 1) {
            switch (App.getInstance().clickLogin) {
                case 3: // 在线选房
                    checkAccessToken();
                    break;
                case 4: // 业主带新
                    ZXDialogView.showO2NDialog(mContext,"","","","");
                    break;
                case 5: //购房进度
                    WebViewActivity.lanuch(getActivity(),"file:///android_asset/htmlfile/view/purchaseSchedule/purSchedule.html", "购房进度", false,false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 在线选房 - 传cookie
     */
    private void checkAccessToken() {
        // Gets a ticket and access token. On success it clears every WebView cookie, stores the
        // token under "accessToken" in the "cache" preferences and opens the online selection
        // page. With ticket T and city C the URL is LOCAL_E_SELECT_HOUSE +
        // "?ticket=T&cityid=C&returnUrl=/m/home?isapp=true".
        mDataSource.getCookie(new DataSource.Callback<AccessTokenCheckBean>() {
            @Override
            public void onSuccess(AccessTokenCheckBean data) {
                CookieSyncManager.createInstance(getActivity());
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager.hasCookies()) {
                    // Clears existing cookies so the page opens with only the newly issued ticket.
                    cookieManager.removeAllCookie();
                }
                SPUtils.getInstance("cache").put("accessToken", data.getResult().getAccesstoken());
                StringBuilder builder = new StringBuilder();
                builder.append(ServerAction.LOCAL_E_SELECT_HOUSE).append("?ticket=")
                        .append(data.getResult().getTicket()).append("&cityid=").append(App.getInstance().getCityId())
                        .append("&returnUrl=/m/home?isapp=true");
                WebViewActivity.lanuch(getActivity(), builder.toString(), "在线选房", false, true, true);
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Only network and JSON errors are shown to the user; any other failure code is
                // silent.
                if (code == ReCode.NET_ERROT_ERROR || code == ReCode.REQUEST_JSON_ERROR) {
                    ToastUtils.showToast(errMsg, App.getInstance());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Cancels any request still in flight, so only the refresh's response updates the list.
        mPrecenter.unsubscrible();
        isFirstRequest = 1;
        mFrgServiceRefresh.setRefreshing(true);
        // The swipe spinner replaces the full-page loading indicator during a pull refresh.
        hiddenLoading();
        mPrecenter.requestServiceTags();
    }

    /**
     * 修改城市
     */
    private void changeViewWide(String text) {
        // 城市名为4个字时只显示前两个字
        if (text.length() == 4) {
            mCityName.setText(text.substring(0, 2) + "...");
        } else {
            mCityName.setText(text);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers onStop arriving before initView has created the repository. Only a
        // DataRepository is unsubscribed here, which cancels a pending checkAccessToken call.
        if (mDataSource != null) {
            if (mDataSource instanceof DataRepository) {
                ((DataRepository) mDataSource).unsubscrible();
            }
        }
    }
}
