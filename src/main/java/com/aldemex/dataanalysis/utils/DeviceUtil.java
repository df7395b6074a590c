package com.aldemex.dataanalysis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device and app facts that go into the startup log and the report header.
 */
public class DeviceUtil {

    /**
     * "WIFI", "2G", "3G", "4G" or "5G" for the active connection, the subtype name for another
     * mobile network, or "NONE" when there is no connection.
     */
    public static String getNetworkState(Context context) {
        // Needs the ACCESS_NETWORK_STATE permission; without it getActiveNetworkInfo throws
        // SecurityException.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Only mobile connections carry a telephony subtype; other types, Ethernet for one, match
        // no case below and report their subtype name.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // The constant is inlined at compile time, so this builds against API 29 or later and
            // still runs on older releases, where the value never occurs.
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                // Reached for unlisted subtypes such as TD_SCDMA and for non-mobile types other
                // than Wi-Fi.
                return info.getSubtypeName();
        }
    }

    /**
     * Name of the SIM's carrier, empty when there is no SIM.
     */
    public static String getOperators(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperatorName();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Screen size in pixels as "width*height", e.g. "1080*1920".
     */
    public static String screenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels of the current orientation, so the same device gives "1920*1080" in landscape.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * Android release, e.g. "15".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device's ANDROID_ID; where it has none, a random id made once and kept in the
     * "AppConfig" preferences, so the same device always reports the same id.
     */
    public static String getUniversalID(Context context) {
        // From Android 8 on, the value differs per app signing key and changes after a factory
        // reset.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        // Reused on later calls; it is lost when the app data is cleared or the app is
        // reinstalled, and a new id is then made.
        id = sp.getString("UniversalID", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the id is returned at once, and if the process dies
            // before the write, the next call makes a different id.
            sp.edit().putString("UniversalID", id).apply();
        }
        return id;
    }

    /**
     * versionName of the running app, or "" if the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // versionName is null when the manifest sets none, so callers may get null as well as
            // "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
