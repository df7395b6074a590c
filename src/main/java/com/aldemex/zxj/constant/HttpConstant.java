package com.aldemex.zxj.constant;

/**
 * 类描述：app接口地址，HOST为登录与用户接口所在的服务器
 */
public class HttpConstant {
    private static final String HOST = "https://api.example";

    /**
     * Plain concatenation, so action must begin with "/".
     */
    public static final String getUrl(String action) {
        // Example: "/mobile/api/app/version" becomes HOST followed by that path; without the
        // leading slash the path would run into the host name.
        return HOST + action;
    }
}
