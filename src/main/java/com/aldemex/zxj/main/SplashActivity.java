/*
 * Startup screen that decides when and where to leave. On creation it checks GPS, starts an
 * asynchronous login check, and registers a receiver for location provider changes. With GPS on it
 * marks App and leaves after a two-second timer. With GPS off it shows a dialog: cancel leaves at
 * once, and settings opens the system location screen and leaves when that returns, through
 * onActivityResult. Either way, the "isGuidePage" flag in the "cache" preferences picks
 * GuideActivity on the first run and MainActivity after that, and onDestroy cancels the timer, the
 * receiver and the login subscription.
 */
package com.aldemex.zxj.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ActivityUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.DeviceUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.login.model.LoginDataRepository;
import com.aldemex.zxj.login.model.LoginDataSource;
import com.aldemex.zxj.widget.ZXDialogView;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private LoginDataSource dataSource;
    /**
     * Matched in onActivityResult to tell the return from location settings apart from other
     * results.
     */
    private int GPS_REQUEST_CODE = 10;
    private CountDownTimer mTimer;
    private GpsStatusReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Navigation starts from here and never waits for checkIsLogin's answer, which may arrive
        // after this screen is gone.
        checkGPSIsOpen();
        //检测用户的是否登录
        checkIsLogin();
        //注册GPS状态改变监听广播
        ready(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VKStatsAgent.getInstance().onResume(this);
        VKStatsAgent.getInstance().onPageStart(this, TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The page end and pause are reported in onStop rather than onPause, paired with the calls
        // in onResume.
        VKStatsAgent.getInstance().onPause(this);
        VKStatsAgent.getInstance().onPageEnd(this, TAG);
    }

    /**
     * 检测GPS是否打开
     */
    private void checkGPSIsOpen() {
        boolean isOpen = DeviceUtils.isGPSOPen(this);
        if (isOpen) {
            App.getInstance().isGpsOpen = true;
            // Runs for 2000 ms with 1000 ms ticks. onTick does nothing, so only onFinish, about
            // two seconds later, has an effect.
            mTimer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    jumpToTargetActivity();
                }
            };
            mTimer.start();
        } else {
            ZXDialogView.Builder builder = new ZXDialogView.Builder(this);
            ZXDialogView dialogView = builder.titleIconGone(true)
                    .content("打开GPS来允许在线家确定你的位置")
                    .leftBtnTitle("取消")
                    .rightBtnTitle("设置").build();
            dialogView.show();
            dialogView.setOnRightBtnListener(new ZXDialogView.OnRightBtnListener() {
                @Override
                public void rightBtnClick() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // onActivityResult continues the flow when settings returns, whether or not
                    // the user turned GPS on.
                    startActivityForResult(intent, GPS_REQUEST_CODE);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
            dialogView.setOnleftBtnListener(new ZXDialogView.onLeftBtnListener() {
                @Override
                public void leftBtnClick() {
                    jumpToTargetActivity();
                }
            });
        }
    }

    /**
     * 执行跳转逻辑
     */
    private void jumpToTargetActivity() {
        //判断是否为第一次进入app,调到不同的页面
        if (SPUtils.getInstance("cache").getBoolean("isGuidePage")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            // The guide flag is stored before the guide starts, so only the first run (flag
            // reading false) reaches GuideActivity.
            Intent intent = new Intent(this, GuideActivity.class);
            SPUtils.getInstance("cache").put("isGuidePage", true);
            startActivity(intent);
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void checkIsLogin() {
        dataSource = new LoginDataRepository();
        dataSource.isLogIn(new LoginDataSource.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Expects {"result":{"isLogin":true|false}}. A missing key or bad JSON is only
                    // printed, and the stored value stays as it was.
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean isLogin = result.getBoolean("isLogin");
                    // Stored under the lowercase key "islogin", not the JSON's "isLogin".
                    SPUtils.getInstance("cache").put("islogin", isLogin);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                // A failed check is only logged, so the stored login flag keeps its previous
                // value.
                LogUtils.e("PBL", "code = " + code + "\t errMsg = " + errMsg);
            }
        });
    }

    /**
     * 用于检测手机GPS定位是否关闭与打开监听
     */
    public void ready(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        mReceiver = new GpsStatusReceiver();
        // Registered on the passed context, while onDestroy unregisters through this activity, so
        // the two match only because onCreate passes this.
        context.registerReceiver(mReceiver, filter);
    }

    /**
     * 用于接收gps 状态改变后作出的操作
     */
    private class GpsStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {   //发起的广播是gps状态发生改变,操作相应的逻辑
                //获取gps状态的逻辑
                boolean isOpen = DeviceUtils.isGPSOPen(SplashActivity.this);
                // Only a switch to on is recorded. Turning GPS off leaves isGpsOpen as it was.
                if (isOpen) {
                    App.getInstance().isGpsOpen = isOpen;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // Only LoginDataRepository exposes unsubscrible, hence the cast.
        if (dataSource != null && dataSource instanceof LoginDataRepository) {
            ((LoginDataRepository) dataSource).unsubscrible();
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. This takes the same guide-or-main choice as
        // jumpToTargetActivity, but through ActivityUtils and without the transition override.
        if (requestCode == GPS_REQUEST_CODE) {
            //判断是否为第一次进入app,调到不同的页面
            if (SPUtils.getInstance("cache").getBoolean("isGuidePage")) {
                ActivityUtils.startActivity(MainActivity.class);
            } else {
                ActivityUtils.startActivity(GuideActivity.class);
                SPUtils.getInstance("cache").put("isGuidePage", true);
            }
            finish();
        }
    }
}
