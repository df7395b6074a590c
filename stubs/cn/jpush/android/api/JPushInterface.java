/*
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which no package registry
 * serves. Only the members that the app calls. Push is an outside service: this keeps what the
 * app tells it and delivers no messages by itself.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Keeps the device's alias (the user it is bound to, "" for none) and whether the current screen
 * is resumed (onResume) or paused (onPause).
 */
public class JPushInterface {
    private static String sAlias;
    private static boolean sResumed;

    private JPushInterface() {
    }

    /**
     * Binds the device to alias ("" clears it) and reports success (code 0) to the callback, if
     * one is given.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // Calls back at once; the JPush SDK answers asynchronously, later.
        sAlias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void onResume(Context context) {
        sResumed = true;
    }

    public static void onPause(Context context) {
        sResumed = false;
    }
}
