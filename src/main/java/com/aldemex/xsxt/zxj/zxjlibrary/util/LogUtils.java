package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.util.Log;

/**
 * <pre>
 *     desc   : 日志相关工具类，经 android.util.Log 输出，可通过 Builder 关闭
 * </pre>
 */
public final class LogUtils {

    /**
     * Used only by e(String).
     */
    private static final String DEFAULT_TAG = "LogUtils";

    /** 日志总开关，默认打开 */
    private static boolean sLogSwitch = true;

    private LogUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Every Builder sets the same static switch, so the last call wins for the whole process.
     */
    public static class Builder {

        /**
         * 设置日志总开关
         *
         * @param logSwitch false 时不再输出任何日志
         */
        public Builder setLogSwitch(boolean logSwitch) {
            sLogSwitch = logSwitch;
            return this;
        }
    }

    public static void v(String tag, String msg) {
        if (sLogSwitch) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sLogSwitch) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sLogSwitch) Log.w(tag, String.valueOf(msg));
    }

    /**
     * Logs under DEFAULT_TAG.
     */
    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into "null"; Log rejects null.
        if (sLogSwitch) Log.e(tag, String.valueOf(msg));
    }
}
