/*
 * Holds the app's IPushAgent in a static field. initAgent replaces it, and getInstance returns it
 * without any check, so the result is null until initAgent has run.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.agent;

public class VKPushAgent {

    private static final String TAG = "PushAgent";

    private static IPushAgent INSTANCE;

    private VKPushAgent() {

    }

    public static final synchronized void initAgent(IPushAgent pushAgent) {
        INSTANCE = pushAgent;
    }

    public static final IPushAgent getInstance() {
        if (INSTANCE == null) {
        }
        return INSTANCE;
    }


}
