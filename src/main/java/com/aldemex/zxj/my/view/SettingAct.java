/*
 * Settings screen with change-password, about and logout entries. Clicks within 300 ms of the last
 * accepted one are ignored. The change-password row sends a logged-out user to LoginActivity and
 * stores the row id in App.loginFlag; when a LoginTypeEvent later arrives over EventBus, onMessage
 * uses that id to open UpdatePasswdAct. loginOut sends the logout request. On success it clears
 * the stored tokens and login state, sets loginFlag to 13, posts LoginTypeEvent(0) and finishes.
 * The activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.aldemex.zxj.my.view;

import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.aldemex.xsxt.zxj.zxjlibrary.util.ActivityUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.bean.myfrg.AttenBean;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.my.presenter.MyFrgPresenter;
import com.aldemex.zxj.widget.FrgMyContentView;
import com.aldemex.zxj.widget.ZXDialogView;

import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAct extends BaseFragAct {
    private MyFrgPresenter frgPresenter;
    private FrgMyContentView mSetUppwLayout;
    private FrgMyContentView mSetAboutLayout;
    private TextView mTvQuitLoginBtn;
    private boolean isLogin;

    @Override
    protected int contentView() {
        return R.layout.act_setting_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        getIntent().getBooleanExtra("isLogin", true);
        initTitleBar(true, "设置");
        mSetUppwLayout = (FrgMyContentView) findViewById(R.id.set_uppw_layout);
        mSetAboutLayout = (FrgMyContentView) findViewById(R.id.set_about_layout);
        mTvQuitLoginBtn = (TextView) findViewById(R.id.tv_quit_login_btn);
        mSetUppwLayout.setOnClickListener(this);
        mSetAboutLayout.setOnClickListener(this);
        mTvQuitLoginBtn.setOnClickListener(this);
        // The logout button is shown only while logged in; onMessage shows it again after a login
        // that started from this screen.
        if (App.getInstance().isLogIn) {
            mTvQuitLoginBtn.setVisibility(View.VISIBLE);
        } else mTvQuitLoginBtn.setVisibility(View.GONE);

    }

    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        // Debounce: with clicks at 1000, 1200 and 1300 ms, the 1200 click is ignored and the 1300
        // click is accepted, because the gap is measured from the last accepted click.
        if (System.currentTimeMillis() - mLastClickTime >= 300) {
            mLastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.set_uppw_layout:
                    if (!App.getInstance().isLogIn) {
                        // Remembers that login started from this row, so onMessage goes on to the
                        // password screen afterwards.
                        App.loginFlag = R.id.set_uppw_layout;
                    }
                    ViewUtil.jumpToTargetActivity((App.getInstance().isLogIn ? UpdatePasswdAct.class : LoginActivity.class));
                    break;
                case R.id.set_about_layout:
                    ViewUtil.jumpToTargetActivity(AboutAct.class);
                    break;
                case R.id.tv_quit_login_btn:
                    ZXDialogView.loginOut(this);
                    break;
            }
        }
    }


    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    public void loginOut() {
        // Sends an empty parameter map; only a reply with isSuccess true changes any state, and a
        // failure shows the server message.
        BaseRequest<AttenBean> request = new BaseRequest<>("https://www.app.example/mobile/api/login/logout", AttenBean.class, 1);
        Map<String, String> map = new WeakHashMap<>();
        request.execute(map);
        request.setResultCallback(new ResultCallback<AttenBean>() {
            @Override
            public void onSuccess(AttenBean obj) {
                hideLoading();
                if (obj.isSuccess()) {
                    // Removes both tokens from the "cache" preferences before the login state is
                    // marked false there and in App.
                    SPUtils.getInstance("cache").remove("accessToken");
                    SPUtils.getInstance("cache").remove("refreshToken");
                    // 13 is the loginFlag value that onMessage answers by finishing this screen.
                    App.loginFlag = 13;
                    EventBus.getDefault().post(new LoginTypeEvent(0));
                    SPUtils.getInstance("cache").put("islogin", false);
                    App.getInstance().isLogIn = false;
                    App.getInstance().clickLogin = -1;
                    // Sets the push alias to empty and cancels every notification this app has
                    // shown.
                    JPushInterface.setAlias(App.getInstance(), "", null);
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nm.cancelAll();
                    finish();
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                ToastUtils.showToast(errMsg, App.getInstance());
                hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    boolean login = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginTypeEvent eventType) {
        // The row id stored before login opens the password screen and brings back the logout
        // button; flag 13, set by loginOut, closes this screen.
        if (App.loginFlag == R.id.set_uppw_layout) {
            login = true;
            ActivityUtils.startActivity(UpdatePasswdAct.class);
            mTvQuitLoginBtn.setVisibility(View.VISIBLE);
        } else if (App.loginFlag == 13) {
            finish();
        }
    }
}
