/*
 * String constants for the names of storage subdirectories (images, photos, video, audio, temp,
 * database, crash, other) and the keys under which login, auth, OSS storage settings, route URL
 * and first-login state are saved in SharedPreferences.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.constant;

/**
 * 类描述：SharedPreference 常量定义
 */
public class BaseConstants {
    /**
     * 外部磁盘目录
     */
    public static final String IMG_DIR_PATH = "img";
    public static final String PHOTO_DIR_PATH = "photo";
    public static final String VIDEO_DIR_PATH = "video";
    public static final String AUDIO_DIR_PATH = "audio";
    public static final String TEMP_DIR_PATH = "temp";
    public static final String DATABASE_DIR_PATH = "db";
    public static final String CRASH_DIR_PATH = "crash";
    public static final String OTHER_DIR_PATH = "other";

    /**
     * These key strings identify stored entries, so changing one makes values already saved under
     * the old key unreachable.
     */
    public static final String SHARE_PREFERENCE_KEY_LOGIN_INFO = "LOGIN_INFO"; // 登录信息
    public static final String SHARE_PREFERENCE_KEY_LOGIN_ID = "LOGIN_ID";
    public static final String SHARE_PREFERENCE_KEY_TOKEN = "TOKEN";
    public static final String SHARE_PREFERENCE_KEY_USER_NAME = "USER_NAME";
    public static final String SHARE_PREFERENCE_KEY_PASSWORD = "PASSWORD";
    public static final String SHARE_PREFERENCE_KEY_USER_SFID = "USER_SFID";
    public static final String SHARE_PREFERENCE_KEY_AUTH_KEY = "AUTH_KEY";
    public static final String SHARE_PREFERENCE_KEY_AUTH_SECRET = "AUTH_SECRET";
    // OSS公共配置信息
    public static final String SHARE_PREFERENCE_KEY_OSS_KEY = "OSS_KEY";
    public static final String SHARE_PREFERENCE_KEY_OSS_SECRET = "OSS_SECRET";
    public static final String SHARE_PREFERENCE_KEY_OSS_TOKEN = "OSS_TOKEN";
    /**
     * The stored key is "EXPRIATION", without the OSS_ prefix used by the neighbouring OSS keys.
     */
    public static final String SHARE_PREFERENCE_KEY_OSS_EXPRIATION = "EXPRIATION";
    public static final String SHARE_PREFERENCE_KEY_OSS_TIME_OUT = "OSS_TIME_OUT";
    public static final String SHARE_PREFERENCE_KEY_OSS_BUCKET_NAME = "OSS_BUCKET_NAME";
    public static final String SHARE_PREFERENCE_KEY_OSS_BUCKET_URL = "OSS_BUCKET_URL";

    /**
     * Keys are case-sensitive; this one is lowercase, unlike the rest.
     */
    public static final String SHARE_PREFREENCE_KEY_ROUTE_API_URL = "route_api_url";

    /**
     * Key "isFirst" holds the first-login flag.
     */
    public static final String SHARE_PREFERENCE_FIRST_LOGIN = "isFirst";//是否是第一次登录

}
