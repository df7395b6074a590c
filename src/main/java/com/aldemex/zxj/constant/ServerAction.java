package com.aldemex.zxj.constant;

/**
 * 类描述：接口地址与本地页面地址
 */
public class ServerAction {

    /**
     * Update check: the reply is read by UpdateInfo.parse.
     */
    public static final String APP_VERSION = HttpConstant.getUrl("/mobile/api/app/version");

    /**
     * Bundled pages; callers append the query string ("?ticket=..." and so on).
     */
    private static final String LOCAL_HTML = "file:///android_asset/htmlfile/view/";

    // 在线选房
    public static final String LOCAL_E_SELECT_HOUSE = LOCAL_HTML + "eSelectHouse/eSelectHouse.html";

    // 我的选房
    public static final String LOCAL_MY_SELECT_HOUSE = LOCAL_HTML + "mySelectHouse/mySelectHouse.html";

    // 城市活动
    public static final String LOCAL_HOME_CITY_ACT_HTML = LOCAL_HTML + "cityActivity/cityActivity.html";
}
