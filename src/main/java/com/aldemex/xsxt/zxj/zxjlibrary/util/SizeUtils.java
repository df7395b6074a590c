package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.util.DisplayMetrics;

/**
 * <pre>
 *     desc   : 尺寸相关工具类
 *     设计稿为 750 x 1334 像素，px2dp / px2dpH 把设计稿上的像素值按屏幕宽 / 高换算为实际像素
 * </pre>
 */
public final class SizeUtils {

    /** 设计稿宽度（像素） */
    private static final float DESIGN_WIDTH = 750f;
    /** 设计稿高度（像素） */
    private static final float DESIGN_HEIGHT = 1334f;

    private SizeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * dp 转 px
     *
     * @param dpValue dp 值
     * @return px 值（四舍五入）
     */
    public static int dp2px(float dpValue) {
        final float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将 750 宽设计稿上的像素值按屏幕宽度换算为实际像素
     *
     * @param px 设计稿像素值
     * @return 实际像素（四舍五入）
     */
    public static int px2dp(int px) {
        DisplayMetrics dm = Utils.getContext().getResources().getDisplayMetrics();
        // For example, on a 1080-wide screen 40 becomes 40 × 1.44 + 0.5 = 58.1, so 58.
        return (int) (px * dm.widthPixels / DESIGN_WIDTH + 0.5f);
    }

    /**
     * 将 1334 高设计稿上的像素值按屏幕高度换算为实际像素
     *
     * @param px 设计稿像素值
     * @return 实际像素（四舍五入）
     */
    public static int px2dpH(int px) {
        DisplayMetrics dm = Utils.getContext().getResources().getDisplayMetrics();
        // For example, on a 1920-high screen 100 becomes 100 × 1920 / 1334 + 0.5 ≈ 144.4, so 144.
        return (int) (px * dm.heightPixels / DESIGN_HEIGHT + 0.5f);
    }
}
