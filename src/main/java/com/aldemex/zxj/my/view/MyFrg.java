/*
 * Personal-center tab that shows the user's profile, opens account pages, and hides or shows rows
 * by login state and user tag. Clicks go to MyFrgPresenter, and its results come back through the
 * IMyfrgView callbacks in this class. EventBus events for login, logout, verification and
 * recommendation changes also trigger refreshes. App.clickLogin remembers which entry needed a
 * login, so the LoginTypeEvent handler can open that page once login succeeds. firstSuccess and
 * recommendEvent carry state between these callbacks and onResume. The EventBus registration in
 * initView is paired with the unregister in onDestroy.
 */
package com.aldemex.zxj.my.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.image.NetworkImageHolderView;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ActivityUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFrg;
import com.aldemex.zxj.bean.AccessTokenCheckBean;
import com.aldemex.zxj.bean.JPushBean;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.bean.OwnerVerifyEvent;
import com.aldemex.zxj.bean.myfrg.AttenBean;
import com.aldemex.zxj.bean.myfrg.CommissionBean;
import com.aldemex.zxj.bean.myfrg.SearchBankBean;
import com.aldemex.zxj.bean.myfrg.UserInfoBean;
import com.aldemex.zxj.bean.service.RecommendEvent;
import com.aldemex.zxj.constant.ServerAction;
import com.aldemex.zxj.home.model.DataRepository;
import com.aldemex.zxj.home.model.DataSource;
import com.aldemex.zxj.home.model.bean.RecommendProgressBean;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.my.iview.IMyfrgView;
import com.aldemex.zxj.my.presenter.MyFrgPresenter;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.CircleImageView;
import com.aldemex.zxj.widget.FrgMyContentView;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心界面
 */

public class MyFrg extends BaseFrg implements IMyfrgView {

    private TextView mFrgMyLogin, mFrgMyName, mFrgMyName1, mFrgMyName2;
    private CircleImageView mFrgMyIcon;
    private AutoLinearLayout mFrgMyProperty, mFrgMyAttention, mFrgMyPreferential;
    private FrgMyContentView mFrgMySelHouse, mFrgMyCommission, mFrgMyRecommend, mFrgHomeBankcard, mFrgHomeSetting;
    /**
     * Holds 200 when a RecommendEvent with status 2 has queued a recommendation refresh for the
     * next onResume. It is set to -1 once that refresh runs and to 0 on logout.
     */
    private int recommendEvent;
    private MyFrgPresenter myFrgPresenter;
    /**
     * Profile load state. It is 0 at first and after logout, 200 once a profile arrives, and 300
     * when that profile has user tag 3. onResume stops refetching only at 300, and requestFailed
     * changes the layout only when it is neither 200 nor 300.
     */
    private int firstSuccess;
    /**
     * Time of the last accepted click, used by the 300 ms debounce in onClick.
     */
    private long lastClickTime;
    private boolean isShartClient;
    /**
     * Used only for the access-token check. onStop calls unsubscrible on it.
     */
    private DataSource mDataSource;


    @Override
    protected int contentView() {
        return R.layout.frg_my;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        // Registering here lets the @Subscribe onMessage methods below receive events.
        EventBus.getDefault().register(this);
        mFrgMyLogin = (TextView) findViewById(R.id.frg_my_login);
        mFrgMyIcon = (CircleImageView) findViewById(R.id.frg_my_icon);
        mFrgMyName = (TextView) findViewById(R.id.frg_my_name);
        mFrgMyName1 = (TextView) findViewById(R.id.frg_my_name1);
        mFrgMyName2 = (TextView) findViewById(R.id.frg_my_name2);
        mFrgMyProperty = (AutoLinearLayout) findViewById(R.id.frg_my_property);
        mFrgMyAttention = (AutoLinearLayout) findViewById(R.id.frg_my_attention);
        mFrgMyPreferential = (AutoLinearLayout) findViewById(R.id.frg_my_preferential);
        mFrgMySelHouse = (FrgMyContentView) findViewById(R.id.frg_my_sel_house);
        mFrgMyCommission = (FrgMyContentView) findViewById(R.id.frg_my_commission);
        mFrgMyRecommend = (FrgMyContentView) findViewById(R.id.frg_my_recommend);
        mFrgHomeBankcard = (FrgMyContentView) findViewById(R.id.frg_home_bankcard);
        mFrgHomeSetting = (FrgMyContentView) findViewById(R.id.frg_home_setting);
        mFrgMyIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        myFrgPresenter = new MyFrgPresenter(this);
        // The profile is requested each time the view is built. The login prompt stays visible
        // until setUserInfoMsg hides it.
        myFrgPresenter.requestUserInfoFlag();
        mFrgMyLogin.setVisibility(View.VISIBLE);
        initListeners();
        mDataSource = new DataRepository();

    }

    private void initListeners() {
        mFrgMyProperty.setOnClickListener(this);
        mFrgMyAttention.setOnClickListener(this);
        mFrgMyPreferential.setOnClickListener(this);
        mFrgMySelHouse.setOnClickListener(this);
        mFrgMyCommission.setOnClickListener(this);
        mFrgMyRecommend.setOnClickListener(this);
        mFrgHomeBankcard.setOnClickListener(this);
        mFrgHomeSetting.setOnClickListener(this);
        mFrgMyName2.setOnClickListener(this);
        mFrgMyName1.setOnClickListener(this);
        mFrgMyLogin.setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // lastClickTime moves only when a click is accepted. Clicks at 1000 and 1200 ms keep only
        // the first; a click at 1350 ms is accepted, since 350 ≥ 300.
        if ((System.currentTimeMillis() - lastClickTime) < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.frg_my_sel_house:
                //选房记录
                App.getInstance().clickLogin = 9;
                checkAccessToken();
                break;
            case R.id.frg_my_login:
                // -1 means no page is waiting for a login. It is not -2, so requestFailed still
                // shows its toasts.
                App.getInstance().clickLogin = -1;
                openActivity(getActivity(), LoginActivity.class);
                break;
            case R.id.frg_my_name1:
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), PersonalEditAct.class);
                bundle.putString("textName", "ownerVerify");
                intent.putExtras(bundle);
                // This row is clickable only when setUserInfoMsg saw user tag 1.
                startActivityForResult(intent, 10);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.frg_my_name2:
                openActivity(getActivity(), PersonalInfoAct.class);
                break;
            case R.id.frg_my_commission:
                if (!isShartClient) {
                }
                WebViewActivity.lanuch(getActivity(), "file:///android_asset/htmlfile/view/myCommission/myCommission.html", "我的佣金", false, false);
                break;
            case R.id.frg_my_recommend:
                openActivity(getActivity(), RecommendAct.class);
                break;
            case R.id.frg_home_bankcard:
                App.getInstance().clickLogin = -1;
                // The presenter looks up the card state. getBandCardStatus then opens either the
                // add-card screen or the card details.
                myFrgPresenter.getBandCardStatues();
                break;
            case R.id.frg_home_setting:
                openActivity(getActivity(), SettingAct.class);
                break;
            case R.id.frg_my_property:
                // Values 6, 7 and 8 each mark a page that needs login. If the user is logged out,
                // the login screen opens, and the LoginTypeEvent handler opens the marked page
                // after a successful login.
                App.getInstance().clickLogin = 6;
                if (App.getInstance().isLogIn) {
                    WebViewActivity.lanuch(getActivity(), "file:///android_asset/htmlfile/view/purchaseSchedule/purSchedule.html", "我的购房", false, false);
                } else {
                    openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.frg_my_attention:
                App.getInstance().clickLogin = 7;
                openActivity(getActivity(), App.getInstance().isLogIn ? AttentionActivity.class : LoginActivity.class);
                break;
            case R.id.frg_my_preferential:
                App.getInstance().clickLogin = 8;
                if (App.getInstance().isLogIn) {
                    WebViewActivity.lanuch(getActivity(), "file:///android_asset/htmlfile/view/myCoupons/myCoupons.html", "我的优惠券", false, false);
                } else {
                    openActivity(getActivity(), LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void setUserInfoMsg(UserInfoBean.ResultBean result) {

        // The logged-in layout is shown even when result is null; only the fields below depend on
        // a non-null result.
        mFrgMyLogin.setVisibility(View.GONE);
        mFrgMyName.setVisibility(View.VISIBLE);
        mFrgMyName2.setVisibility(View.VISIBLE);
        mFrgMyName1.setVisibility(View.VISIBLE);
        if (result != null) {
            firstSuccess = 200;
            // A border is drawn only when there is an avatar URL. loadImg gets the default
            // portrait as its placeholder either way.
            if (result.getHeadImgUrl() == null) {
                mFrgMyIcon.setBorderWidth(SizeUtils.px2dp(0));
                mFrgMyIcon.setBorderColor(-1);
            } else {
                mFrgMyIcon.setBorderWidth(SizeUtils.px2dp(2));
                mFrgMyIcon.setBorderColor(-1);
            }
            NetworkImageHolderView.loadImg(result.getHeadImgUrl(), R.mipmap.my_head_portrait, mFrgMyIcon);
            mFrgMyName.setText(result.getUserName());
            double infoPlan = result.getInfoPlan();
            String finisthPro = String.valueOf(infoPlan);
            // Whole percentages drop their decimal: 80.0 gives "80.0", which ends in "0", so it
            // becomes "80". 85.5 stays "85.5".
            if (finisthPro.endsWith("0")) {
                finisthPro = String.valueOf((int) infoPlan);
            }
            mFrgMyName2.setText("个人信息完成度" + finisthPro + "%");
            mFrgMyName1.setText(result.getUserTagName());
            int userTag = result.getUserTag();
            // Only tag 1 gets the highlight colour and stays clickable; the click opens owner
            // verification.
            if (userTag != 1) {
                mFrgMyName1.setTextColor(0xFF333333);
                mFrgMyName1.setEnabled(false);
            } else {
                mFrgMyName1.setTextColor(0xFF1496FA);
                mFrgMyName1.setEnabled(true);
            }
            // The commission, recommendation and bank-card rows are shown only for tags 2 and 3.
            if (2 == userTag || 3 == userTag) {
                mFrgMyCommission.setVisibility(View.VISIBLE);
                mFrgMyRecommend.setVisibility(View.VISIBLE);
                mFrgHomeBankcard.setVisibility(View.VISIBLE);
            } else {
                mFrgMyCommission.setVisibility(View.GONE);
                mFrgMyRecommend.setVisibility(View.GONE);
                mFrgHomeBankcard.setVisibility(View.GONE);
            }
            if (userTag == 3) {
                // Tag 3 moves the state to 300, which stops the profile refetch in onResume.
                firstSuccess = 300;
            }
        }
    }

    /**
     * 查询accessToken是否有效
     */
    private void checkAccessToken() {
        // On success, this clears the WebView cookies, stores the new access token in the "cache"
        // preferences, and opens the select-house page with a URL built from the city id, the
        // encoded city name and the ticket.
        mDataSource.getCookie(new DataSource.Callback<AccessTokenCheckBean>() {
            @Override
            public void onSuccess(AccessTokenCheckBean data) {
                // createInstance is called before CookieManager is used, as older Android WebView
                // versions require.
                CookieSyncManager.createInstance(getActivity());
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager.hasCookies()) {
                    cookieManager.removeAllCookie();
                }
                SPUtils.getInstance("cache").put("accessToken", data.getResult().getAccesstoken());
                StringBuilder builder = new StringBuilder();
                // Java always supports UTF-8, so the catch is not reached in practice.
                try {
                    builder.append(ServerAction.LOCAL_MY_SELECT_HOUSE)
                            .append("?cityid=").append(App.getInstance().getCityId())
                            .append("&cityName=").append(URLEncoder.encode(App.LOCATION_CITY, "UTF-8"))
                            .append("&ticket=").append(data.getResult().getTicket())
                            .append("&from=").append("lifeapp")
                            .append("&returnUrl=").append("/m/Profile/Offerlog?isapp=true");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // the built URL carries the login ticket, so only the base address is logged
                LogUtils.e("MyFrg", ServerAction.LOCAL_MY_SELECT_HOUSE);
                WebViewActivity.lanuch(getActivity(), builder.toString(), "我的选房",
                        false, true, true);
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Only network and JSON errors show a toast; other failures are silent.
                if (code == ReCode.NET_ERROT_ERROR || code == ReCode.REQUEST_JSON_ERROR) {
                    ToastUtils.showToast(errMsg, App.getInstance());
                }
            }
        });
    }

    @Override
    public void getRecommNumSucc(RecommendProgressBean progress) {
        // With custCount 3: read and updated shows "3人推荐状态有更新", read and not updated shows "共4人",
        // unread and updated shows "4人推荐状态有更新", and unread and not updated shows the fixed
        // "1人推荐状态有更新". A null result clears the text.
        RecommendProgressBean.RecommendProgressDetail result = progress.getResult();
        if (result != null) {
            if (result.isIsRead()) {
                if (result.isIsUpdate()) {
                    mFrgMyRecommend.setRightText(progress.getResult().getCustCount() + "人推荐状态有更新");
                } else {
                    mFrgMyRecommend.setRightText("共" + (progress.getResult().getCustCount() + 1) + "人");
                }
            } else {
                if (result.isIsUpdate()) {
                    mFrgMyRecommend.setRightText((progress.getResult().getCustCount() + 1) + "人推荐状态有更新");
                } else {
                    mFrgMyRecommend.setRightText("1人推荐状态有更新");
                }
            }
        } else {
            mFrgMyRecommend.setRightText("");
        }
        // The loading indicator is hidden on every path, including a null result.
        hiddenLoading();
    }

    @Override
    public void isLoginOut(int code, String errMsg, int id) {

    }

    /**
     * 没有登录时候或者没有登录成功后
     *
     * @param id
     */
    @Override
    public void requestLoginError(int code, String errMsg, int id) {
        // Reached when a request fails for lack of a login. Settings opens with isLogin false, and
        // the three listed pages open without a login; other ids do nothing.
        switch (id) {
            case R.id.frg_home_setting:
                Intent intent = new Intent(getActivity(), SettingAct.class);
                intent.putExtra("isLogin", false);
                getActivity().startActivity(intent);
                break;
            case R.id.frg_my_property:

                WebViewActivity.lanuch(getActivity(), "file:///android_asset/htmlfile/view/purchaseSchedule/purSchedule.html", "我的购房", false, false);

                break;
            case R.id.frg_my_attention:
                ActivityUtils.startActivity(AttentionActivity.class);
                break;
            case R.id.frg_my_preferential:

                WebViewActivity.lanuch(getActivity(), "file:///android_asset/htmlfile/view/myCoupons/myCoupons.html", "我的优惠券", false, false);

                break;
            default:
                break;
        }
    }

    @Override
    public void isLogin(int id) {

    }

    @Override
    public void getCommissionDatas(CommissionBean commission) {
        // The flag is set on every commission result, whatever the amount.
        isShartClient = true;
        String totalMoney = commission.getResult().getTotalMoney();
        // A null or "0" total clears the text, and "1200" shows "￥ 1200". getResult is
        // dereferenced without a null check.
        if (totalMoney == null || "0".equals(totalMoney)) {
            mFrgMyCommission.setRightText("");
        } else {
            mFrgMyCommission.setRightText("￥ " + totalMoney);
        }
    }

    @Override
    public void getBandCardStatus(int code, SearchBankBean.ResultBean result) {
        // Code 0 opens the add-card screen. Code 1 passes the number and bank name that
        // BankCardActivity reads from its extras. Any other code does nothing.
        if (code == 0) {
            startActivityForResult(new Intent(mContext, AddBankCartActivity.class), 20011);
        } else if (code == 1) {
            Intent intent = new Intent(mContext, BankCardActivity.class);
            intent.putExtra("bankNum", result.getBankCard());
            intent.putExtra("bankName", result.getBankName());
            startActivityForResult(intent, 2001);
        }
    }

    @Override
    public void requestFailed(int colde, String errorMsg) {
        // The login flag is read from the "cache" preferences, not from App.isLogIn.
        boolean isLogin = SPUtils.getInstance("cache").getBoolean("islogin");
        //防止第一次提示出现两次
        if (colde == ReCode.NET_ERROT_ERROR || colde == ReCode.REQUEST_JSON_ERROR || colde == 4000) {
            // While clickLogin is -2 these error toasts are not shown.
            if (App.getInstance().clickLogin != -2) {
                ToastUtils.showToast(errorMsg, App.getInstance());
            }
        }
        // The layout is changed only if no profile has loaded. A stored login shows the role rows
        // and hides the names but keeps their space; with no stored login the full logged-out
        // layout is shown.
        if (firstSuccess != 200 && firstSuccess != 300) {
            if (isLogin) {
                mFrgMyLogin.setVisibility(View.GONE);
                mFrgMyName.setVisibility(View.INVISIBLE);
                mFrgMyName2.setVisibility(View.INVISIBLE);
                mFrgMyName1.setVisibility(View.INVISIBLE);
                mFrgMyCommission.setVisibility(View.VISIBLE);
                mFrgMyRecommend.setVisibility(View.VISIBLE);
                mFrgHomeBankcard.setVisibility(View.VISIBLE);
            } else {
                setGoneView();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in initView, so no more events reach this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新
     *
     * @param attenBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AttenBean attenBean) {
        // Any AttenBean event reloads the whole profile.
        myFrgPresenter.requestUserInfoFlag();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(JPushBean pushBean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginTypeEvent loginTypeEvent) {
        // Status 1 reloads the profile and opens the page recorded in clickLogin. clickLogin is
        // not reset here, so a later login event opens the same page again unless another click
        // changes it.
        if (loginTypeEvent.getLoginStatus() == 1) {
            myFrgPresenter.requestUserInfoFlag();
            switch (App.getInstance().clickLogin) {
                case 6:
                    WebViewActivity.lanuch(getActivity(), "file:///android_asset/htmlfile/view/purchaseSchedule/purSchedule.html", "我的购房", false, false);
                    break;
                case 7:
                    openActivity(getActivity(), AttentionActivity.class);
                    break;
                case 8:
                    WebViewActivity.lanuch(getActivity(), "file:///android_asset/htmlfile/view/myCoupons/myCoupons.html", "我的优惠券", false, false);
                    break;
                case 9:
                    checkAccessToken();
                    break;
                default:
                    break;
            }

        } else if (loginTypeEvent.getLoginStatus() == 0) {
            mFrgMyIcon.setImageResource(R.mipmap.my_head_portrait);
            mFrgMyIcon.setBorderWidth(SizeUtils.px2dp(0));
            mFrgMyIcon.setBorderColor(-1);
            recommendEvent = 0;
            firstSuccess = 0;
            setGoneView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(OwnerVerifyEvent eventType) {
        myFrgPresenter.requestUserInfoFlag();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RecommendEvent recommendEvent) {
        // Status 2 puts off the refresh until the next onResume. Statuses 1 and 4 fetch the count
        // at once, and other statuses are ignored.
        if (recommendEvent.getStatus() == 2) {
            this.recommendEvent = 200;
        } else if (recommendEvent.getStatus() == 4) {
            myFrgPresenter.requestRecommNum();
        } else if (recommendEvent.getStatus() == 1) {
            myFrgPresenter.requestRecommNum();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recommendEvent == 200) {
            // The presenter's current request is unsubscribed before a new one starts. Setting -1
            // afterwards makes this refresh run only once per event.
            myFrgPresenter.unsubscrible();
            myFrgPresenter.requestRecommNum();
            recommendEvent = -1;
        }
        // A logged-in user whose profile has not reached tag 3, such as a tag 2 user, gets the
        // profile fetched again on every resume.
        if (firstSuccess != 300) {
            boolean isLogin = SPUtils.getInstance("cache").getBoolean("islogin");
            if (isLogin) {
                myFrgPresenter.unsubscrible();
                myFrgPresenter.requestUserInfoFlag();
            }
        }

    }


    /**
     * INVISIBLE keeps the name views' space in the layout, while GONE collapses the three role
     * rows.
     */
    public void setGoneView() {
        mFrgMyLogin.setVisibility(View.VISIBLE);
        mFrgMyName.setVisibility(View.INVISIBLE);
        mFrgMyName2.setVisibility(View.INVISIBLE);
        mFrgMyName1.setVisibility(View.INVISIBLE);
        mFrgMyCommission.setVisibility(View.GONE);
        mFrgMyRecommend.setVisibility(View.GONE);
        mFrgHomeBankcard.setVisibility(View.GONE);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a DataRepository has unsubscrible, hence the type check before the cast.
        if (mDataSource != null && mDataSource instanceof DataRepository) {
            ((DataRepository) mDataSource).unsubscrible();
        }
    }
}
