/*
 * String keys for the update feature: a preference cache name, intent extra names, a directory
 * name, and the JSON field names that UpdateInfo.parse reads from the server response.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update;

public class DownConstant {

    /**
     * Passed by VKXSJUpdatePrompter as the cache name when it stores the UpdateInfo.
     */
    public static final String PREFERENCE_UPDATE_NAME = "update_info";
    /**
     * Extra under which the Serializable UpdateInfo travels to UpdateService.
     */
    public static final String Key_UpInfo = "upinfo";

    public static final String Key_File_Path = "key_file_path";
    public static final String Key_Url = "key_url";

    public static final String FILE_PATH = "app";

    /**
     * JSON field names; booleans and numbers fall back to defaults in UpdateInfo.parse when
     * absent.
     */
    public static final String Key_appId = "appId";
    public static final String Key_isAutoInstall = "isAutoInstall";
    public static final String Key_isIgnorable = "isIgnorable";
    public static final String Key_forceUpdate = "forceUpdate";
    public static final String Key_versionCode = "versionCode";
    public static final String Key_version = "version";
    public static final String Key_updateHints = "updateHints";
    public static final String Key_newAppUrl = "newAppUrl";
    public static final String Key_needConfirm = "needConfirm";
    public static final String Key_isSilent = "isSilent";
    public static final String Key_pkgType = "pkgType";
    public static final String Key_size = "size";
    public static final String Key_PlatForm = "a";

}
