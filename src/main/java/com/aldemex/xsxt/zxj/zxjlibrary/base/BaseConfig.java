/*
 * Static configuration: the preference file name, the app directory path, image-cache file naming
 * and the client settings for the OSS SDK.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.base;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.aldemex.xsxt.zxj.zxjlibrary.constant.Cfg;

import java.io.File;

public class BaseConfig {

    public static final String SHARE_PREFS_NAME = "ENGINEER_SHARE_PERFS";
    /* application root dir name */
    private static final String ROOT_DIR_NAME = "aldemex";
    /* application dir name */
    private static final String APP_NAME = "bhouse";
    /**
     * With File.separator "/" this gives "/aldemex/bhouse".
     */
    public static final String APP_DIR_PATH = File.separator + ROOT_DIR_NAME + File.separator + APP_NAME;


    /**
     * Always returns true; it is separate from Cfg.isDebug, which controls OSS logging below.
     */
    public static boolean isDebug() {
        return true;
    }

    public static final String getImageCacheFileName(String key) {
        // The same key always maps to the same MD5-based file name, so the cache can find an image
        // again by its key.
        Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        return fileNameGenerator.generate(key);
    }

    /** oss图片地址过期时间 */
    public static final long OSS_IMG_URL_EXPIRY = 10;

    /**
     * Each call builds a new configuration with 15 s connection and socket timeouts, at most 5
     * concurrent requests and 1 retry after an error.
     */
    public static ClientConfiguration getOssClientConfiguration() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout 15s
        conf.setSocketTimeout(15 * 1000); // socket timeout 15s
        conf.setMaxConcurrentRequest(5); // max concurrent requests
        conf.setMaxErrorRetry(1); // retry count
        if (Cfg.isDebug) {
            OSSLog.enableLog();
        }
        return conf;
    }
}
