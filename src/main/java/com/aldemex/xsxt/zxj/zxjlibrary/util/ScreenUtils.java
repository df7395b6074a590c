/*
 * Reads the current screen width in pixels from the display metrics of the Utils application
 * Context, so Utils.init must have run.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.util;

/**
 * <pre>
 *     desc   : 屏幕相关工具类
 * </pre>
 */
public final class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取屏幕的宽度（单位：px）
     *
     * @return 屏幕宽
     */
    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
