/*
 * An "about" screen that shows the installed version name and lets a tap on the logo text start an
 * app update check. initView first sets the update library's static settings (release mode, any
 * network, download notification, and the version-check endpoint with this build's channel and
 * version), then binds the views. checkVersion1 relies on those settings: it builds an update
 * manager with a custom prompter and runs the check.
 */
package com.aldemex.zxj.my.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.AnalyticsConfig;
import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateManager;
import com.aldemex.xsxt.zxj.zxjlibrary.update.VKXSJUpdatePrompter;
import com.aldemex.xsxt.zxj.zxjlibrary.util.AppUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.myfrg.AttenBean;
import com.aldemex.zxj.constant.ServerAction;

import java.util.WeakHashMap;

/**
 * Function:应用自动更新
 */
public class AboutAct extends BaseFragAct {

    private TextView mAboutZxjTv;
    private TextView mLogoText;

    @Override
    protected int contentView() {
        return R.layout.act_about_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The update settings are static and are needed by every later check, so they are set
        // before the logo click handler can fire.
        initUpdateUtil();
        initTitleBar(true, "关于我们");
        mAboutZxjTv = (TextView) findViewById(R.id.about_zxj_tv);
        mLogoText = (TextView) findViewById(R.id.tv_logo_text);
        mLogoText.setOnClickListener(this);
        // The label is the fixed prefix followed by the version name, e.g. version name 2.3.1
        // gives "在线家V2.3.1".
        mAboutZxjTv.setText("在线家V" + AppUtils.getAppVersionName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logo_text:
                // The logo tap runs the same check as checkVersion1, passing isManual as false.
                checkVersion1(false);
                break;
        }
    }

    public void versionLv() {
        BaseRequest<AttenBean> request = new BaseRequest<AttenBean>("https://www.app.example/mobile/api/user/updatePassword",
                AttenBean.class, 1);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        request.setResultCallback(new ResultCallback<AttenBean>() {
            @Override
            public void onSuccess(AttenBean obj) {

            }

            @Override
            public void onFail(int code, String errMsg) {

            }
        });
    }


    /**
     * Each call builds a fresh UpdateManager, attaches the prompter that presents any update
     * found, and starts the check against the URL registered in initUpdateUtil.
     */
    public void checkVersion1(boolean isManual) {
        UpdateManager.create(this)
                .setManual(isManual)
                .setPrompter(new VKXSJUpdatePrompter(this))
                .check();
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    private void initUpdateUtil() {
        //在使用前设置一次接口地址，必须提供一个url
        UpdateManager.setDebuggable(false);
        UpdateManager.setWifiOnly(false);
        UpdateManager.setIsNotifyDownload(true);
        // The endpoint is registered with the analytics channel of this build and the current
        // version name, so the server can compare the installed version.
        UpdateManager.setUrl(ServerAction.APP_VERSION, AnalyticsConfig.getChannel(mContext)
                , "YOUR_PRODUCT_ID", "YOUR_AUTH_ID", AppUtils.getAppVersionName(), "phone");
    }

}
