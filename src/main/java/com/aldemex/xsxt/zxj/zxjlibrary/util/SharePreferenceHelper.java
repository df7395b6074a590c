package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <pre>
 *     desc   : 以 Context 为参数的 SharedPreferences 读写，
 *     使用与 {@link Preferences} 相同的 CACHE_DATA 文件，对象缓存也与其格式一致（Gson JSON）
 * </pre>
 */
public class SharePreferenceHelper {

    /**
     * Uses the Context passed in, so it works before Utils.init.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(Preferences.CACHE_DATA, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, unlike SPUtils.put, which uses apply.
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * @return 存储的值，不存在时返回 ""
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * @return 存储的值，不存在时返回 false
     */
    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    /**
     * 以 Gson JSON 保存对象，可由 {@link Preferences#getObjectCache} 读回；obj 为 null 时读回 null
     *
     * @param context 上下文
     * @param key     对象的唯一标识
     * @param obj     需要保存的对象
     */
    public static void saveObjectCache(Context context, String key, Object obj) {
        // Both classes write the object into the same CACHE_DATA file.
        Preferences.saveObjectCache(context, key, obj);
    }
}
