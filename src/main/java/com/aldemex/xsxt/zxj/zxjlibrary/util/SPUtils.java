/*
 * Keeps one SPUtils per preferences file name, each wrapping a private-mode SharedPreferences
 * opened from the Utils application Context. Writes use apply, so they return before the data
 * reaches disk. The one-argument getters fall back to "", -1 or false when the key is absent.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : SharedPreferences 相关工具类，一个文件名对应一个实例
 *     getInstance("cache") 与 {@link Preferences#CACHE_DATA} 是同一个文件
 * </pre>
 */
public final class SPUtils {

    /**
     * Read and written only inside the synchronized getInstance, so two threads asking for the
     * same name get the same instance.
     */
    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<String, SPUtils>();

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * 获取 SP 实例
     *
     * @param spName sp 文件名
     * @return 该文件的 SPUtils 实例
     */
    public static synchronized SPUtils getInstance(String spName) {
        // The instance is created lazily on the first request for a name and reused afterwards.
        SPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            spUtils = new SPUtils(spName);
            SP_UTILS_MAP.put(spName, spUtils);
        }
        return spUtils;
    }

    /**
     * Each put opens its own editor and applies it. apply updates the in-memory values at once and
     * writes the file in the background.
     */
    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * @return 存储的值，不存在时返回 ""
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * @return 存储的值，不存在时返回 -1
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * @return 存储的值，不存在时返回 false
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
