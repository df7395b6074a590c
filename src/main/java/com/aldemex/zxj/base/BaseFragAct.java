/*
 * Base activity that adds four behaviours. First, every instance registers a receiver in onCreate
 * and unregisters it in onDestroy, and that receiver finishes the activity on
 * ALL_FINISH_BROADCAST, so one broadcast closes all open subclasses. Second, JPush is told about
 * resume and pause, and a resumed flag is tracked. Third, it can start update checks. Fourth, it
 * reads the login state straight from preferences.
 */
package com.aldemex.zxj.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseActivity;
import com.aldemex.xsxt.zxj.zxjlibrary.constant.Cfg;
import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateManager;
import com.aldemex.xsxt.zxj.zxjlibrary.update.VKXSJUpdatePrompter;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;

/**
 * 扩展BaseActivity
 */
public abstract class BaseFragAct extends BaseActivity {
    /**
     * Any component that sends this action finishes every live activity derived from this class.
     */
    public final static String ALL_FINISH_BROADCAST = "com.bhouse.view.ALL_FINISH_BROADCAST";
    private boolean mIsResumed;

    public void checkVersionWithFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            // An automatic (non-manual) check runs only when the launching intent carries this
            // extra set to true.
            boolean checkVersionFlag = intent.getBooleanExtra("checkVersionWithFlag", false);
            if (checkVersionFlag) {
                checkVersion(false);//检测更新
            }
        }
    }

    public void checkVersion(boolean isManual) {
        UpdateManager.create(this)
                .setManual(isManual)
                .setPrompter(new VKXSJUpdatePrompter(this))
                .setNotifyId(Cfg.UPDATE_NOTIFYID++)
                .check();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ALL_FINISH_BROADCAST);
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        // True between onResume and onPause; isMResumed exposes it to subclasses.
        mIsResumed = true;
        super.onResume();
    }

    protected boolean isMResumed() {
        return mIsResumed;
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        mIsResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ToastUtils.cancel();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action, so this is its only effect.
            if (intent.getAction().equals(ALL_FINISH_BROADCAST)) {
                BaseFragAct.this.finish();
            }
        }
    };

    public boolean isLogin() {
        // Reads the stored flag on every call, defaulting to false, unlike App.isLogIn, which is
        // read once at startup.
        return SPUtils.getInstance("cache").getBoolean("islogin", false);
    }
}
