/*
 * Static helpers for view lookup, resource access and starting activities. Resource getters use
 * either a passed Context or the BaseApplication singleton. The navigation methods build an Intent
 * for a caller-given class with string and boolean extras. Except for the push variant, they then
 * apply the slide-in-left animation through the current activity tracked by the app's
 * ActivityManager. The receiving activity must read the extras under the same key names used here.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.aldemex.xsxt.zxj.zxjlibrary.R;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseApplication;
import com.aldemex.xsxt.zxj.zxjlibrary.manager.ActivityManager;

public class ViewUtil {

    public static <T extends View> T find(View view, int resId) {
        // The cast is unchecked, so the caller's expected type decides T, and a mismatch fails
        // with ClassCastException where the result is assigned.
        return (T) view.findViewById(resId);
    }

    /**
     * 根据ID获取字符串资源
     *
     * @param resId
     */
    public static String getString(int resId) {
        // Uses the application context, so unlike the other getters it needs no Context parameter.
        return BaseApplication.getInstance().getAppContext().getResources().getString(resId);
    }


    /**
     * 根据ID获取StringArray
     *
     * @param resId
     */
    public static String[] getStringArray(Context mContext, int resId) {
        return mContext.getResources().getStringArray(resId);
    }

    /**
     * 根据ID获取color
     *
     * @param resId
     */
    public static int getResourceColor(Context mContext, int resId) {
        // ContextCompat chooses the theme-aware or the older lookup according to the platform
        // level.
        return ContextCompat.getColor(mContext, resId);
    }


    /**
     * 根据ID获取Drawable
     *
     * @param resId
     */
    public static Drawable getResourceDrawable(Context mContext, int resId) {
        return ContextCompat.getDrawable(mContext, resId);
    }


    /**
     * 加载webview 页面
     *
     * @param context
     * @param doorUrl
     * @param title
     * @param isbottom
     * @param isTitleBar
     * @param topImage
     */
    public static void launchWebView(Context context, String doorUrl, String title, boolean isbottom, boolean isTitleBar, String topImage, Class clz) {
        Intent intent = new Intent(context, clz);
        intent.putExtra("url", doorUrl);
        intent.putExtra("title", title);
        intent.putExtra("isbottom", isbottom);
        intent.putExtra("isTitleBar", isTitleBar);
        // The topImage argument is stored under the key "json", not "topImage".
        intent.putExtra("json", topImage);
        context.startActivity(intent);
        // The animation goes to the activity the manager reports as current, which need not be the
        // passed context.
        ActivityManager.getInstance().getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * 加载webview 页面
     *
     * @param context
     * @param doorUrl
     * @param title
     * @param isbottom
     * @param isTitleBar
     * @param isThreadWeb
     */
    public static void launchWebView(Context context, String doorUrl, String title, boolean isbottom, boolean isTitleBar, boolean isThreadWeb, Class clz) {
        Intent intent = new Intent(context, clz);
        intent.putExtra("url", doorUrl);
        intent.putExtra("title", title);
        intent.putExtra("isbottom", isbottom);
        intent.putExtra("isTitleBar", isTitleBar);
        // This overload carries the isThreadWeb flag in place of the json extra.
        intent.putExtra("isThreadWeb", isThreadWeb);
        context.startActivity(intent);
        ActivityManager.getInstance().getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * 跳转至目标 Activity
     *
     * @param clz
     */
    public static void jumpToTargetActivity(Class clz) {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        Intent intent = new Intent(activity, clz);
        activity.startActivity(intent);
        // Starts from the current activity rather than a passed Context, so one must be tracked.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * 加载webview 页面
     *
     * @param context
     * @param doorUrl
     * @param title
     * @param isbottom
     * @param isTitleBar
     * @param topImage
     */
    public static void launchWebView(Context context, String doorUrl, String title, boolean isbottom,
                                     boolean isTitleBar, String topImage, Class clz, int push) {
        Intent intent = new Intent(context, clz);
        // NEW_TASK allows the start from a non-Activity context. CLEAR_TOP brings an existing
        // instance of clz forward and closes the activities above it. No transition animation is
        // set here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", doorUrl);
        intent.putExtra("title", title);
        intent.putExtra("isbottom", isbottom);
        intent.putExtra("isTitleBar", isTitleBar);
        intent.putExtra("json", topImage);
        intent.putExtra("pushFlag", push);
        context.startActivity(intent);
    }


}
