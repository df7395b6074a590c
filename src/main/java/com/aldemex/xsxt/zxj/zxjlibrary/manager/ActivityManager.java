package com.aldemex.xsxt.zxj.zxjlibrary.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that is in the foreground, for code that has no activity of its own at hand
 * (dialogs, request callbacks, transitions). The application updates it on every resume.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * Held weakly so a finished activity is not kept alive; getCurrentActivity then returns null.
     */
    private WeakReference<Activity> mCurrentActivity;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null before the first resume and once the activity has been collected; check before use.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /**
     * Nothing here clears it on pause, so with the app in the background the last activity is
     * still returned until it is collected.
     */
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }
}
