/*
 * Fills the home page's grid of shortcut entries and decides what each tap does. getView binds
 * each ShortCutBean item's name and icon and attaches a row click listener that switches on the
 * item's shortcut entry id to log a VKStatsAgent event and open a tab, activity, dialog or web
 * page. Entries 3 and 5 go through checkAccessToken or checkEAccessToken. Each asks the
 * DataRepository for a token, stores it in the "cache" preferences and opens WebViewActivity on a
 * URL built from the response and cached city data. The item list is set by setList and read by
 * getCount, getItem and getView.
 */
package com.aldemex.zxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ActivityUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.OtherUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.PackageUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.bean.AccessTokenCheckBean;
import com.aldemex.zxj.building.view.BaiduMapActivity;
import com.aldemex.zxj.constant.ServerAction;
import com.aldemex.zxj.home.model.DataRepository;
import com.aldemex.zxj.home.model.DataSource;
import com.aldemex.zxj.home.model.bean.ShortCutBean;
import com.aldemex.zxj.home.view.HomepageFrg;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.service.view.ProjectProcessActivity;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.ZXDialogView;

import java.util.List;

/**
 * desc : 首页快捷入口
 */
public class HomepageShortcutAdapter extends BaseAdapter {

    /**
     * Stays null until setList is called; getItem and getView index into it directly.
     */
    private List<ShortCutBean.ResultBean.ItemsBean> itemHomepageShortcutList;
    private final LayoutInflater inflater;
    /**
     * Read only by entry 1, to reach the activity hosting the home page fragment.
     */
    private HomepageFrg mHomePageFrg;
    private Context mContext;
    private DataSource mDataSource;

    public HomepageShortcutAdapter(Context context, HomepageFrg homePageFrg) {
        mHomePageFrg = homePageFrg;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // Each adapter builds its own DataRepository, used by both token requests below.
        mDataSource = new DataRepository();
    }


    /**
     * 设置列表数据
     *
     * @param list list
     */
    public void setList(List<ShortCutBean.ResultBean.ItemsBean> list) {
        // Only replaces the reference and does not call notifyDataSetChanged, so the caller must
        // do that for the grid to redraw with the new items.
        this.itemHomepageShortcutList = list;
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(itemHomepageShortcutList);
    }

    @Override
    public Object getItem(int position) {
        return itemHomepageShortcutList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ShortCutBean.ResultBean.ItemsBean itemsBean = itemHomepageShortcutList.get(position);

        // A row is inflated only when the grid offers no recycled view; the ViewHolder kept in the
        // tag lets a recycled row reuse its icon and name views without calling findViewById
        // again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_homepage_shortcut, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //填充数据
        holder.shortcutName.setText(itemsBean.getName());
        // getRes must return a drawable resource id, since it goes straight to setImageResource.
        holder.shortcutIcon.setImageResource(itemsBean.getRes());
        // The listener is replaced on every bind, so a recycled row acts on the item now at its
        // position, captured as itemsBean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids outside 1 to 9 fall to default, and the tap does nothing.
                switch (itemsBean.getShortcutEntryId()) {
                    // The cast on the next lines requires the fragment to be attached to a
                    // MainActivity, or it throws ClassCastException.
                    case 1:
                        VKStatsAgent.getInstance().trackEvent(mContext, "HP_SC_LocalHouse");
                        ((MainActivity) mHomePageFrg.getActivity()).jumpToTargetItem(1);
                        break;
                    case 2:
                        VKStatsAgent.getInstance().trackEvent(mContext, "HP_SC_MapHouse");
                        ViewUtil.jumpToTargetActivity(BaiduMapActivity.class);
                        break;
                    case 3:
                        VKStatsAgent.getInstance().trackEvent(mContext, "HP_SC_CityActivity");
                        // clickLogin is set to 1 here, to 2 for entry 5 and to 11 for an entry 6
                        // tap while logged out, each time before the next step runs.
                        App.getInstance().clickLogin = 1;
                        checkAccessToken();
                        break;
                    case 4:
                        VKStatsAgent.getInstance().trackEvent(mContext, "HP_SC_OldBringNew");
                        ZXDialogView.showO2NDialog(mContext, "", "", "", "");
                        break;
                    case 5:
                        VKStatsAgent.getInstance().trackEvent(mContext, "HP_SC_ESelect");
                        App.getInstance().clickLogin = 2;
                        checkEAccessToken();
                        break;
                    case 6:
                        VKStatsAgent.getInstance().trackEvent(mContext, "HP_SC_BuyHouse");
                        // Login state is the "islogin" flag in the "cache" preferences; when it is
                        // false the login screen opens instead of the local purchase-progress
                        // page.
                        boolean isLogin = SPUtils.getInstance("cache")
                                .getBoolean("islogin");
                        if (isLogin) {
                            WebViewActivity.lanuch(mContext,
                                    "file:///android_asset/htmlfile/view/purchaseSchedule/purSchedule.html",
                                    "购房进度", false, false);
                        } else {
                            App.getInstance().clickLogin = 11;
                            ActivityUtils.startActivity(LoginActivity.class);
                        }
                        break;
                    case 7:
                        // Unlike the other entries, entry 7 logs no stats event before navigating.
                        ViewUtil.jumpToTargetActivity(ProjectProcessActivity.class);
                        break;
                    case 8:
                        String f_url = itemsBean.getUrl();
                        // Only a null URL shows the toast; any other value is opened in the web
                        // view under the fund-query title.
                        if (f_url != null) {
                            VKStatsAgent.getInstance().trackEvent(mContext, "HP_SC_AccumulationFund");
                            WebViewActivity.lanuch(mContext, f_url, "公积金查询");
                        } else {
                            ToastUtils.showToast("功能创建中...", mContext);
                        }
                        break;
                    case 9:
                        String c_url = itemsBean.getUrl();
                        // Same rule as entry 8: a null URL shows the toast, and anything else
                        // opens the credit-query page.
                        if (c_url != null) {
                            VKStatsAgent.getInstance().trackEvent(mContext, "HP_SC_CreditQuery");
                            WebViewActivity.lanuch(mContext, c_url, "征信查询");
                        } else {
                            ToastUtils.showToast("功能创建中...", mContext);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the icon and name views found once at inflation; getView stores it in the row's tag.
     */
    @SuppressWarnings("WeakerAccess")
    class ViewHolder {
        ImageView shortcutIcon;
        TextView shortcutName;

        public ViewHolder(View convertView) {
            shortcutIcon = (ImageView) convertView.findViewById(R.id.shortcutIcon);
            shortcutName = (TextView) convertView.findViewById(R.id.shortcutName);
        }
    }

    public void checkAccessToken() {
        // The request is asynchronous and the page opens only from onSuccess, so a failed request
        // opens nothing.
        mDataSource.getCookie(new DataSource.Callback<AccessTokenCheckBean>() {
            @Override
            public void onSuccess(AccessTokenCheckBean data) {
                // The new access token is saved to the "cache" preferences before the URL is
                // built.
                SPUtils.getInstance("cache").put("accessToken", data
                        .getResult().getAccesstoken());
                StringBuilder builder = new StringBuilder();
                // Example: with currentCity "A", ticket "t", currentCityId 5, nick "n" and
                // refreshToken "r", the base address gets
                // ?city_name=A&ticket=t&city_id=5&nick=n&from=lifeapp&refreshaccesstoken=r
                // appended.
                builder.append(ServerAction.LOCAL_HOME_CITY_ACT_HTML)
                        .append("?city_name=")
                        .append(SPUtils.getInstance("cache").getString
                                ("currentCity"))
                        .append("&ticket=")
                        .append(data.getResult().getTicket())
                        .append("&city_id=")
                        .append(SPUtils.getInstance("cache").getInt
                                ("currentCityId"))
                        .append("&nick=")
                        .append(data.getResult().getNick())
                        .append("&from=lifeapp")
                        .append("&refreshaccesstoken=")
                        .append(SPUtils.getInstance("cache").getString("refreshToken"));
                // The title comes from the city_activity string resource; this call passes true
                // for all three flags, where checkEAccessToken passes false for the first one.
                WebViewActivity.lanuch(mContext,
                        builder.toString(), PackageUtil.getString(R.string
                                .city_activity), true,
                        true,true);
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Only network and JSON errors are shown, as a toast on the application context;
                // any other failure code is dropped without notice.
                if (code == ReCode.NET_ERROT_ERROR || code == ReCode.REQUEST_JSON_ERROR) {
                    ToastUtils.showToast(errMsg, App.getInstance());
                }
            }
        });
    }
    /**
     * Works like checkAccessToken, but opens the online house-selection page and clears WebView
     * cookies first.
     */
    public void checkEAccessToken(){
        mDataSource.getCookie(new DataSource.Callback<AccessTokenCheckBean>() {
            @Override
            public void onSuccess(AccessTokenCheckBean data) {
                // CookieSyncManager is created before CookieManager is used; existing WebView
                // cookies are then removed, so the page loads without cookies left from earlier
                // sessions.
                CookieSyncManager.createInstance(mContext);
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager.hasCookies()) {
                    cookieManager.removeAllCookie();
                }
                SPUtils.getInstance("cache").put("accessToken", data
                        .getResult().getAccesstoken());
                StringBuilder builder = new StringBuilder();
                // Example: with ticket "t" and city id 5 the base address gets
                // ?ticket=t&cityid=5&returnUrl=/m/home?isapp=true&from=lifeapp appended; the city
                // id here comes from App, not from the cached currentCityId.
                builder.append(ServerAction.LOCAL_E_SELECT_HOUSE)
                        .append("?ticket=")
                        .append(data.getResult().getTicket())
                        .append("&cityid=")
                        .append(App.getInstance().getCityId())
                        .append("&returnUrl=/m/home?isapp=true")
                        .append("&from=lifeapp");
                // the full URL carries the login ticket, so only the base address is logged
                LogUtils.e("PBL", "builder.toString()=" + ServerAction.LOCAL_E_SELECT_HOUSE);
                WebViewActivity.lanuch(mContext,
                        builder.toString(), "在线选房", false,
                        true,true);
            }

            @Override
            public void onFail(int code, String errMsg) {
                if (code == ReCode.NET_ERROT_ERROR || code == ReCode.REQUEST_JSON_ERROR) {
                    ToastUtils.showToast(errMsg, App.getInstance());
                }
            }
        });
    }
}
