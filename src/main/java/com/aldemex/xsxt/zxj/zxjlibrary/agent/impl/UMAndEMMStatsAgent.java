/*
 * Sends statistics to Umeng and to the EMM analysis service. Construction runs either the default
 * setup, which configures Umeng and starts EMM, or a caller's StatsConfig in its place. Session
 * hooks go only to Umeng, while page hooks and events go to both, with Umeng called first. Super
 * properties are accepted and ignored.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.agent.impl;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.aldemex.dataanalysis.service.EMMAnalysis;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.IStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseConfig;

import java.util.HashMap;
import java.util.Map;

public class UMAndEMMStatsAgent implements IStatsAgent {

    public UMAndEMMStatsAgent(Context ctx) {
        this(ctx, null);
    }

    /**
     * A non-null config replaces initDefaultConfig entirely, so it must start EMM and set up Umeng
     * itself if those calls are still wanted.
     */
    public UMAndEMMStatsAgent(Context ctx, StatsConfig config) {
        if (config == null) {
            initDefaultConfig(ctx);
        } else {
            config.initConfig(ctx);
        }
    }


    public void initDefaultConfig(Context ctx) {
        MobclickAgent.setDebugMode(BaseConfig.isDebug());
        // Turns off Umeng's automatic activity page tracking, so pages are counted only through
        // onPageStart and onPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(ctx, MobclickAgent.EScenarioType.E_UM_NORMAL);
        EMMAnalysis.startWithAppID(ctx, "YOUR_EMM_APP_ID", "YOUR_EMM_APP_KEY", "YOUR_EMM_FLAVOR_KEY");
    }

    @Override
    public void onResume(Context ctx) {
        MobclickAgent.onResume(ctx);
    }

    @Override
    public void onPause(Context ctx) {
        MobclickAgent.onPause(ctx);
    }

    @Override
    public void onPageStart(Context ctx, String pagerName) {
        MobclickAgent.onPageStart(pagerName);
        // An EMM failure is only logged, so the Umeng page start is still recorded and the caller
        // sees no exception.
        try {
            EMMAnalysis.pageIn(pagerName);
        }catch (Exception e){
            Log.d(VKStatsAgent.TAG, "错误提示：" + e.getMessage());
        }
    }

    @Override
    public void onPageEnd(Context ctx, String pagerName) {
        MobclickAgent.onPageEnd(pagerName);
        try{
            EMMAnalysis.pageOut(pagerName);
        }catch (Exception e){
            Log.d(VKStatsAgent.TAG, "错误提示：" + e.getMessage());
        }
    }

    @Override
    public void trackEvent(Context ctx, String eventName, Map<String, ?> property) {
        // Every event is logged at error level before it is sent.
        Log.e(VKStatsAgent.TAG, "统计名称：" + eventName);
        MobclickAgent.onEvent(ctx, eventName, (Map) property);
        // EMM takes a HashMap, so the properties are copied into one, whatever kind of Map they
        // come in.
        EMMAnalysis.event(eventName, property == null ? null : new HashMap(property));
    }

    @Override
    public void trackEvent(Context ctx, String eventName) {
        Log.e(VKStatsAgent.TAG, "统计名称：" + eventName);
        MobclickAgent.onEvent(ctx, eventName);
        EMMAnalysis.event(eventName);
    }

    /**
     * Super properties are neither stored nor sent.
     */
    @Override
    public void registerSuperProperty(Context context, String propertyName, Object propertyValue) {

    }

    @Override
    public void unregisterSuperProperty(Context context, String propertyName) {

    }

}
