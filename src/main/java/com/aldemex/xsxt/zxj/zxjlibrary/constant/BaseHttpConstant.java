/*
 * Builds request URLs by prefixing a fixed host to an action path such as ACTION_GET_OSS_CONFIG.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.constant;

/**
 * 类描述：http访问地址
 */
public class BaseHttpConstant {
    private static final String HOST = "https://api.example";

    public static final String getUrl(String action) {
        // Plain concatenation: HOST has no trailing slash, so each action must begin with "/".
        return HOST+action;
    }

    // 获取文件云上存储信息
    public static final String ACTION_GET_OSS_CONFIG = "/ossSvc/getOssInfo";

}
