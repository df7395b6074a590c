package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * <pre>
 *     desc   : Activity 相关工具类
 * </pre>
 */
public final class ActivityUtils {

    private ActivityUtils() {
        // Throws even when the constructor is reached by reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 启动 Activity，使用应用 Context（新任务栈标志）
     *
     * @param clz Activity 类
     */
    public static void startActivity(Class<?> clz) {
        Context context = Utils.getContext();
        Intent intent = new Intent(context, clz);
        // Started from the application context, so a new task flag is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 从指定 Activity 启动 Activity，并设置切换动画
     *
     * @param activity  当前 Activity
     * @param clz       目标 Activity 类
     * @param enterAnim 进入动画
     * @param exitAnim  退出动画
     */
    public static void startActivity(Activity activity, Class<?> clz, int enterAnim, int exitAnim) {
        // The activity's own context needs no new-task flag. overridePendingTransition takes
        // effect only when called right after startActivity.
        activity.startActivity(new Intent(activity, clz));
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
