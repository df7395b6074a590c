package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.content.Context;

/**
 * <pre>
 *     desc   : 保存应用 Context，供其他工具类使用
 * </pre>
 */
public final class Utils {

    /**
     * Each init call replaces the stored context.
     */
    private static Context sContext;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类，在 Application.onCreate 中调用
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Only the application context is kept, so no Activity is leaked.
        sContext = context.getApplicationContext();
    }

    /**
     * 获取 Application 的 Context
     *
     * @return 初始化时保存的 Context
     */
    public static Context getContext() {
        if (sContext != null) return sContext;
        // Calls before init fail here with this message rather than later in a system call.
        throw new NullPointerException("u should init first");
    }
}
