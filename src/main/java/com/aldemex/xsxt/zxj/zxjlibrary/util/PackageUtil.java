/*
 * Static helpers for app-level package state: resource strings through the BaseApplication
 * singleton, a first-launch flag kept through SharePreferenceHelper, foreground-task checks
 * through the system ActivityManager, and lookup of manifest meta-data. No state is held, so each
 * call reads system or stored data afresh.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseApplication;

import java.util.List;

public class PackageUtil {

    private static final String TAG = "package";
    private static final String FIRST_LAUNCH = "first_launch";


    public static String getString(int res) {
        Resources resources = BaseApplication.getInstance().getResources();
        return resources.getString(res);
    }

    /**
     * Checking consumes the flag. The first call that reads false writes true and returns true,
     * and every later call then reads true and returns false.
     */
    public static final boolean isFirstLaunch(Context ctx) {
        boolean isFirst = SharePreferenceHelper.getBoolean(ctx, FIRST_LAUNCH);
        if (!isFirst) {
            SharePreferenceHelper.putBoolean(ctx, FIRST_LAUNCH, true);
            return true;
        } else {
            return false;
        }
    }

    public static String getRunningActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        // Only the top task is read, because getRunningTasks was asked for a single entry.
        String runningActivityName = list.get(0).topActivity.getClassName();
        Log.d(TAG, "runningActivityName : " + runningActivityName);
        return runningActivityName;
    }


    public static boolean isTop(Context context) {

        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        // An empty task list gives false rather than an index into the list.
        if (tasksInfo.size() > 0) {
            return packageName.equals(tasksInfo.get(0).topActivity.getPackageName());
        }
        return false;
    }

    /**
     * 获取AndroidManifast中配置的key值；
     *
     * @param ctx
     * @param key
     * @return
     */
    public static String getKeyString(Context ctx, String key) {
        ApplicationInfo ai = null;
        try {
            ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string marks a failed package lookup, which differs from the null that
            // getString gives for an absent key.
            return "";
        }
        return ai.metaData.getString(key);

    }

}
