/*
 * Wraps SharedPreferences files to cache strings, numbers, booleans and Gson-serialised objects,
 * and every public call targets the file named by CACHE_DATA. Public methods delegate to private
 * typed helpers, and each helper opens the named file and commits synchronously. A boolean return
 * is commit's success. Objects are stored as JSON under a caller key and read back with either a
 * Type or a Class. cleanObjectCache removes one key, and clear wipes the whole cache file,
 * SYS-prefixed entries included.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Vector;

public class Preferences {
    public static final String CACHE_DATA = "cache";
    public static final String TAG_SIZE = "size";
    public static final String SYS = "sys_";

    /**
     * Shared serializer for saveObjectCache; both readers build a local Gson that shadows this
     * field.
     */
    private static Gson mGson = new Gson();

    /**
     * 添加缓存
     *
     * @param context
     * @param pro_code
     * @param value
     * @return
     */
    public static boolean saveSYSDate(Context context, String pro_code,
                                      String value) {
        // Keys get the SYS prefix, so a code of "42" is stored as "sys_42" in the cache file.
        return saveString(context, CACHE_DATA, SYS + pro_code, value);
    }


    private static Vector<String> getStringList(Context context, String key,
                                                String type) {
        SharedPreferences prefer = context.getSharedPreferences(type, 3);
        // Reads the entries stored under key plus index, for indices 0 to size-1, with size taken
        // from the TAG_SIZE entry of the same file. With size 3 and key "a" it reads a0, a1 and
        // a2, and a missing entry becomes an empty string.
        int size = prefer.getInt(TAG_SIZE, 0);
        Vector<String> infos = new Vector<String>();
        for (int i = 0; i < size; i++) {
            infos.add(prefer.getString(key + i, ""));
        }
        return infos;
    }


    private static final boolean saveIntData(Context context, String type, String key, int value) {
        SharedPreferences prefer = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putInt(key, value);
        // commit writes synchronously and returns whether the values reached persistent storage.
        return edit.commit();
    }

    private static final boolean saveLongData(Context context, String type, String key, long value) {
        SharedPreferences prefer = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putLong(key, value);
        return edit.commit();
    }


    private static int getIntData(Context context, String type, String key, int defValue) {
        SharedPreferences prefer = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return prefer.getInt(key, defValue);
    }

    private static long getLongData(Context context, String type, String key, long defValue) {
        SharedPreferences prefer = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return prefer.getLong(key, defValue);
    }


    private static final boolean saveString(Context context, String type, String key, String value) {
        SharedPreferences prefer = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    private static String getString(Context context, String type, String key, String defValue) {
        SharedPreferences prefer = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return prefer.getString(key, defValue);
    }

    private static boolean getBoolean(Context context, String type, String key, boolean defValue) {
        SharedPreferences prefer = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        return prefer.getBoolean(key, defValue);
    }

    private static final boolean saveBoolean(Context context, String type, String key, boolean value) {
        SharedPreferences prefer = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    /**
     * @param context
     * @param key     对象的唯一标识
     * @param obj     需要保存的对象
     */
    public static void saveObjectCache(Context context, String key, Object obj) {
        SharedPreferences preferences = context.getSharedPreferences(CACHE_DATA, Context.MODE_PRIVATE);
        // Serialises obj with the shared Gson and replaces any earlier value under the same key;
        // the commit result is not passed back.
        preferences.edit().putString(key, mGson.toJson(obj)).commit();
    }

    /**
     * @param context
     * @param key     对象的唯一标识
     * @param <T>     getType(), new TypeBuilder(List.class, Event.class).getType()
     * @return
     */
    public static <T> T getObjectCache(Context context, String key, Type typeOfT) {
        SharedPreferences prefer = context.getSharedPreferences(CACHE_DATA, Context.MODE_PRIVATE);
        T result = null;
        Gson mGson = new Gson();
        // A missing key yields an empty string, which Gson.fromJson turns into null rather than
        // throwing.
        String json = prefer.getString(key, "");
        result = mGson.fromJson(json, typeOfT);
        return result;
    }

    /**
     * @param context
     * @param key
     * @param classOfT 单个实体对象
     * @param <T>
     * @return
     */
    public static <T> T getObjectCache(Context context, String key, Class<T> classOfT) {
        SharedPreferences prefer = context.getSharedPreferences(CACHE_DATA, Context.MODE_PRIVATE);
        T result = null;
        Gson mGson = new Gson();
        String json = prefer.getString(key, "");
        // Unlike the Type overload, this one returns null for a missing or empty entry before Gson
        // is involved.
        if (TextUtils.isEmpty(json)) return null;
        result = mGson.fromJson(json, classOfT);
        return result;
    }

    public static void cleanObjectCache(Context context, String key) {
        SharedPreferences prefer = context.getSharedPreferences(CACHE_DATA, Context.MODE_PRIVATE);
        // Removes only this key; other cache entries stay.
        prefer.edit().remove(key).commit();
    }

    public static void savaString(Context context, String key, String value) {
        saveString(context, CACHE_DATA, key, value);
    }

    public static String getString(Context context, String key) {
        // Reads from the cache file, with an empty string returned for a missing key.
        return getString(context, CACHE_DATA, key, "");
    }

    public static void clear(Context context) {
        SharedPreferences prefer = context.getSharedPreferences(CACHE_DATA, Context.MODE_PRIVATE);
        // Empties the whole cache file, including SYS-prefixed and object entries.
        prefer.edit().clear().commit();
    }
}
