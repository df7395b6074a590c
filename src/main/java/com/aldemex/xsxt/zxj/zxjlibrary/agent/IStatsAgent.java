/*
 * Defines an analytics backend: session hooks for resume and pause, page start and end hooks,
 * named events with optional properties, and super properties. StatsConfig lets a caller replace
 * the default setup. VKStatsAgent holds the implementation in use.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.agent;

import android.content.Context;

import java.util.Map;

public interface IStatsAgent {

    void onResume(Context context);

    void onPause(Context context);

    /**
     * Implementations pass pagerName to the backend, so each onPageStart should be matched by an
     * onPageEnd with the same name.
     */
    void onPageStart(Context context, String pagerName);

    void onPageEnd(Context context, String pagerName);

    void trackEvent(Context ctx, String eventName, Map<String, ?> property);

    void trackEvent(Context ctx, String eventName);

    void registerSuperProperty(Context context, String propertyName, Object propertyValue);

    void unregisterSuperProperty(Context context, String propertyName);

    interface StatsConfig {
        void initConfig(Context context);
    }

}
