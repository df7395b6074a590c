/*
 * Holds the IStatsAgent in a static field. initAgent replaces it, and getInstance returns it,
 * logging an error first if none has been set yet.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.agent;

import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;

public class VKStatsAgent {

    /**
     * The agent implementations also use this as their log tag.
     */
    public static final String TAG = "StatsAgent";

    private static IStatsAgent INSTANCE;

    private VKStatsAgent() {
    }

    public static final synchronized void initAgent(IStatsAgent statsAgent) {
        INSTANCE = statsAgent;
    }

    public static final IStatsAgent getInstance() {
        if (INSTANCE == null) {
            LogUtils.e(TAG, "请先初始化VKStatsAgent.initAgent");
        }
        return INSTANCE;
    }
}
