package com.aldemex.xsxt.zxj.zxjlibrary.update;

import android.content.Context;
import android.net.Uri;

import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.impl.UpdateAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.update.inter.IUpdatePrompter;

/**
 * Entry of the update check. The endpoint and flags are set once (setUrl and the other static
 * setters), then each check is built and run:
 * <pre>
 * UpdateManager.create(context).setManual(false).setPrompter(prompter).check();
 * </pre>
 * The check asks the endpoint for the newest version, and if there is one the prompter offers it.
 */
public class UpdateManager {

    /**
     * Null until setUrl is called; check passes it on as it is.
     */
    private static String mUrl;
    /**
     * Version name of the installed app, sent with the check; UpdateInfo reports no update while it
     * is empty.
     */
    static String mAppVersion;
    private static boolean mIsDebuggable = false;
    private static boolean mIsWifiOnly = true;
    private static boolean mIsNotifyDownload = false;

    private final Context mContext;
    /**
     * Each check is automatic unless setManual(true) is called on it.
     */
    private boolean mIsManual = false;
    /**
     * Passed to the agent as the notification id; 0 unless set.
     */
    private int mNotifyId = 0;
    /**
     * Needed when a non-silent update may be found, because the agent calls the prompter without a
     * null test.
     */
    private IUpdatePrompter mPrompter;

    private UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * Sets the check endpoint and the query it is sent with:
     * channel, productId, authId, version (the installed version name), deviceType and
     * platform "a" (Android).
     */
    public static void setUrl(String url, String channel, String productId, String authId, String versionName,
                              String deviceType) {
        mAppVersion = versionName;
        // Parameters are appended after any query the url already has, each value encoded by
        // Uri.Builder.
        mUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("channel", channel)
                .appendQueryParameter("productId", productId)
                .appendQueryParameter("authId", authId)
                .appendQueryParameter(DownConstant.Key_version, versionName)
                .appendQueryParameter("deviceType", deviceType)
                .appendQueryParameter("platform", DownConstant.Key_PlatForm)
                .build().toString();
    }

    /**
     * True logs the check's URL, reply and failures.
     */
    public static void setDebuggable(boolean debuggable) {
        mIsDebuggable = debuggable;
    }

    public static boolean isDebuggable() {
        return mIsDebuggable;
    }

    /**
     * True (the default) checks only on a WIFI connection.
     */
    public static void setWifiOnly(boolean wifiOnly) {
        mIsWifiOnly = wifiOnly;
    }

    /**
     * True shows the download's progress in a notification.
     */
    public static void setIsNotifyDownload(boolean notifyDownload) {
        mIsNotifyDownload = notifyDownload;
    }

    public static boolean isNotifyDownload() {
        return mIsNotifyDownload;
    }

    /**
     * Each call gives a new manager with the default per-check settings.
     */
    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    /**
     * True for a check the user asked for: it then reports "no newer version" and failures, and
     * offers a version the user has ignored.
     */
    public UpdateManager setManual(boolean isManual) {
        mIsManual = isManual;
        return this;
    }

    public UpdateManager setNotifyId(int notifyId) {
        mNotifyId = notifyId;
        return this;
    }

    public UpdateManager setPrompter(IUpdatePrompter prompter) {
        mPrompter = prompter;
        return this;
    }

    /**
     * Runs the check in the background; the prompt, if any, follows on the main thread.
     */
    public void check() {
        // The WIFI flag is read here, so a later setWifiOnly does not change a check that has
        // already started.
        UpdateAgent agent = new UpdateAgent(mContext, mUrl, mIsManual, mIsWifiOnly, mNotifyId);
        agent.setPrompter(mPrompter);
        agent.check();
    }
}
