package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * <pre>
 *     desc   : 设备相关工具类
 * </pre>
 */
public final class DeviceUtils {

    private DeviceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取设备 AndroidID
     *
     * @return AndroidID，可能为 null
     */
    public static String getAndroidID() {
        // From API 26 the value differs per app signing key and per user. It may change after a
        // factory reset.
        return Settings.Secure.getString(Utils.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 判断 GPS 定位是否打开
     *
     * @param context 上下文
     * @return true 已打开，false 未打开
     */
    public static boolean isGPSOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
