/*
 * Turns reply text into a JsonResult. When the text is not valid JSON, the JSONException is logged
 * and converted into an error result whose code is REQUEST_JSON_ERROR.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.http;

import org.json.JSONException;

public class DataParser {
    /**
     * 字符串转换成 JsonResult
     *
     * @param jsonStr
     */
    public static JsonResult parseJsonResult(final String jsonStr) {
        JsonResult result;
        try {
            result = new JsonResult(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            result = parseEJsonResult(e);
        }
        return result;
    }

    public static JsonResult parseEJsonResult(final Exception e) {
        return new JsonResult(e);
    }
}
