/*
 * Reads the installed app's version name through the package manager, using the shared context
 * from Utils, and returns "" instead of null when it cannot be found.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * <pre>
 *     desc   : App 相关工具类
 * </pre>
 */
public final class AppUtils {

    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取本 App 的版本名
     *
     * @return versionName，找不到包信息时返回 ""
     */
    public static String getAppVersionName() {
        Context context = Utils.getContext();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing package info or a null versionName also yields "", so callers never get
            // null.
            return pi == null || pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
