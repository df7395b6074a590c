/*
 * Contract for a blocking HTTP client whose request methods each return a JsonResult. Map forms
 * carry query or body parameters and varargs forms carry path segments. The builder methods supply
 * headers, JSON body text and query parameters.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.http;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IWKHttpClient {

    public JsonResult get(String urlPath, Map<String, String> param);

    public JsonResult get(String urlPath, String... param);

    public JsonResult post(String urlPath, Map<String, String> param);

    public JsonResult post(String urlPath, Map<String, String> param, List<File> file);

    public JsonResult put(String urlPath, Map<String, String> param);

    public JsonResult delete(String urlPath, Map<String, String> param);

    public JsonResult delete(String urlPath, String... param);

    public Map<String, String> builderHeaders();

    public String builderBody(Map<String, String> param);

    public Map<String, String> buildGetParams(Map<String, String> param);
}
