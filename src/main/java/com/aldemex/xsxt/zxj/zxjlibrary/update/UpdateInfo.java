/*
 * Update description parsed from a JSON response, serializable so it can travel as an intent extra
 * and be cached. Parsing accepts a bare object or one wrapped under "data". An update exists only
 * when the app version is known and the response has a usable URL. Otherwise parsing stops early
 * and most fields keep their defaults.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update;

import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo implements Serializable {
    public String  versionName;
    public String url;
    /**
     * These defaults are what callers see when parse returns early with no update.
     */
    public boolean hasUpdate    = false;
    public boolean isSilent     = false;
    public boolean isForce      = false;
    public boolean isAutoInstall = true;
    public boolean isIgnorable  = true;
    public int     maxTimes     = 0;
    public int     versionCode;
    public String  updateContent;
    public String  md5;
    public long    size;
    public String  appId;
    public String  pkgType;
    public String  needConfirm;

    private int ret ;

    /**
     * Throws JSONException when the text is not a JSON object; a "data" object, if present,
     * replaces the outer one.
     */
    public static UpdateInfo parse(String response) throws JSONException {
        LogUtils.d("UpdateInfo", response != null ? response : "");
        JSONObject json = new JSONObject(response);
        if (json.has("data")) {
            json = json.getJSONObject("data");
        }
        return parse(json);
    }

    private static UpdateInfo parse(JSONObject jsonData) {

        UpdateInfo ui = new UpdateInfo();

        if (jsonData != null) {
            ui.versionName = jsonData.optString(DownConstant.Key_version);
            ui.url = jsonData.optString(DownConstant.Key_newAppUrl);
            ui.hasUpdate = hasUpdate(ui.url);
            // With no update, only versionName, url and hasUpdate are filled in.
            if (!ui.hasUpdate) return ui;

            ui.isSilent = jsonData.optBoolean(DownConstant.Key_isSilent, false);
            ui.isForce = jsonData.optBoolean(DownConstant.Key_forceUpdate, false);
            ui.isAutoInstall = jsonData.optBoolean(DownConstant.Key_isAutoInstall, true);
            ui.isIgnorable = jsonData.optBoolean(DownConstant.Key_isIgnorable, true);
            ui.versionCode = jsonData.optInt(DownConstant.Key_versionCode, 0);
            ui.updateContent = jsonData.optString(DownConstant.Key_updateHints);
            ui.pkgType = jsonData.optString(DownConstant.Key_pkgType);
            ui.appId = jsonData.optString(DownConstant.Key_appId);
            ui.needConfirm = jsonData.optString(DownConstant.Key_needConfirm);
            // A timestamp-based file name, not a hash: at time 1000 with url ".../app.apk" it
            // becomes "1000_.apk", since the substring starts at the last dot; the url must
            // contain a dot or substring throws.
            ui.md5 = System.currentTimeMillis() + "_" + ui.url.substring(ui.url.lastIndexOf("."));
            ui.size = jsonData.optLong(DownConstant.Key_size, 0);
        }
        return ui;
    }

    /**
     * Does not compare versions; it only needs a non-blank UpdateManager.mAppVersion and a
     * non-blank url that is not the literal text "null".
     */
    private static boolean hasUpdate(String url) {
        String version = UpdateManager.mAppVersion;
        return version != null && version.trim().length() > 0 &&
                url != null && url.trim().length() > 0 &&
                !"null".equalsIgnoreCase(url);
    }
}
