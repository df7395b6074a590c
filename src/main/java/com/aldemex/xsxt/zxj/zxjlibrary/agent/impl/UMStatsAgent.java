/*
 * Sends statistics to Umeng only. It uses the same setup and session and page forwarding as
 * UMAndEMMStatsAgent, but without EMM. Its trackEvent methods only log the event name at debug
 * level and send nothing.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.agent.impl;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.IStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseConfig;

import java.util.Map;

public class UMStatsAgent implements IStatsAgent {

    public UMStatsAgent(Context ctx) {
        this(ctx, null);
    }

    /**
     * A non-null config runs in place of initDefaultConfig, so the Umeng debug mode and tracking
     * settings below apply only when config is null.
     */
    public UMStatsAgent(Context ctx, StatsConfig config) {
        if (config == null) {
            initDefaultConfig(ctx);
        } else {
            config.initConfig(ctx);
        }
    }


    public void initDefaultConfig(Context ctx) {
        MobclickAgent.setDebugMode(BaseConfig.isDebug());
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(ctx, MobclickAgent.EScenarioType.E_UM_NORMAL);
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
    }

    @Override
    public void onPageEnd(Context ctx, String pagerName) {
        MobclickAgent.onPageEnd(pagerName);
    }

    /**
     * The properties are ignored and no event is passed to Umeng.
     */
    @Override
    public void trackEvent(Context ctx, String eventName, Map<String, ?> property) {
        Log.d(VKStatsAgent.TAG, "统计名称：" + eventName);
    }

    @Override
    public void trackEvent(Context ctx, String eventName) {
        Log.d(VKStatsAgent.TAG, "统计名称：" + eventName);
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
