/*
 * Performs blocking HTTP calls through OkGo and turns each reply into a JsonResult. Every request
 * method builds an OkGo request tagged with its URL, adds headers from builderHeaders through
 * addHeaders, and calls execute() on the calling thread. It then reads the body as text and hands
 * it to DataParser.parseJsonResult. In the get, post, put and delete methods any exception becomes
 * an error JsonResult through parseEJsonResult instead of being thrown. Map parameters go as a
 * query for GET and as a JSON body built by builderBody for POST, PUT and DELETE, while varargs
 * forms append path segments through builderPathUrl.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.http;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.aldemex.xsxt.zxj.zxjlibrary.util.AppUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.DeviceUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPClientUtil implements IWKHttpClient {
    private static final String TAG = HTTPClientUtil.class.getSimpleName();

    /**
     * Created lazily by getInstance; the constructor is public as well, so separately built
     * instances each keep their own uuid and token fields.
     */
    private static HTTPClientUtil INSTANCE;
    public static final String HTTP_SEPARATOR = "/";
    public static final String CLIENT_TYPE = "1";
    public String uuid;
    public String access_token;
    public String refresh_token;

    public HTTPClientUtil() {

    }

    /**
     * Synchronized so two threads calling at once cannot both see null and create two instances.
     */
    public static synchronized HTTPClientUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HTTPClientUtil();
        }
        return INSTANCE;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Stores the access and refresh tokens on this instance and leaves uuid as it was.
     */
    public void setUUID(String accessToken, String refreshToken) {
        this.access_token = accessToken;
        this.refresh_token = refreshToken;
    }

    @Override
    public JsonResult get(String urlPath, Map<String, String> param) {
        String returnString;
        try {
            // Tagging with the URL lets cancleTag(urlPath) cancel this call; execute() then blocks
            // until the reply arrives.
            GetRequest getRequest = OkGo.get(urlPath).tag(urlPath);
            getRequest.params(buildGetParams(param));
            addHeaders(getRequest);
            Response response = getRequest.execute();
            // A null response becomes "", which parseJsonResult cannot parse, so the caller gets a
            // REQUEST_JSON_ERROR result rather than null.
            returnString = response == null ? "" : response.body().string();
            LogUtils.e(TAG, returnString);
        } catch (Exception e) {
            e.printStackTrace();
            // JsonResult(Exception) classifies the failure: an UnknownHostException, being an
            // IOException, gives NET_ERROT_ERROR.
            return DataParser.parseEJsonResult(e);
        }

        return DataParser.parseJsonResult(returnString);
    }

    /**
     * Same request as get(String, Map), but returns the raw reply text: null if anything throws,
     * "" if there is no response.
     */
    public String getWeChatInfo(String urlPath, Map<String, String> param) {
        String returnString = null;
        try {
            GetRequest getRequest = OkGo.get(urlPath).tag(urlPath);
            getRequest.params(buildGetParams(param));
            addHeaders(getRequest);
            Response response = getRequest.execute();
            returnString = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return returnString;
    }

    @Override
    public JsonResult get(String urlPath, String... param) {
        String returnString;
        try {
            // Segments are joined before tagging, so the tag to cancel is the full built URL:
            // ("api/user", "7") tags "api/user/7".
            urlPath = builderPathUrl(urlPath, param);
            GetRequest getRequest = OkGo.get(urlPath).tag(urlPath);
            addHeaders(getRequest);
            Response response = getRequest.execute();
            returnString = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(returnString);
    }

    /**
     * Blocking GET with an empty parameter map. Returns null when the HTTP status is not
     * successful and a parsed result on success; only an IOException becomes an error result, and
     * unchecked exceptions reach the caller.
     */
    public JsonResult synchGet(String urlPath) {
        String name = Thread.currentThread().getName();
        Log.e("synchGet", name);
        Map<String, String> param = new HashMap<>();

        GetRequest getRequest = OkGo.get(urlPath).tag(urlPath);
        getRequest.params(buildGetParams(param));
        addHeaders(getRequest);
        JsonResult json = null;
        try {
            Response response = getRequest.execute();
            if (response.isSuccessful()) {
                String res = response.body().string();
                json = DataParser.parseJsonResult(res);
            }
        } catch (IOException e) {
            json = DataParser.parseEJsonResult(e);
        }
        return json;
    }

    /**
     * Each piece gets a "/" before it unless the URL built so far already ends with "/", so
     * ("a/", "x", "y") gives "a/x/y".
     */
    private String builderPathUrl(String urlPath, String... param) {
        StringBuffer urlString = new StringBuffer(urlPath);
        for (String p : param) {
            // This test uses the original urlPath, not the growing buffer. So when urlPath is
            // empty every piece gets a leading "/": ("", "a/", "b") gives "/a//b".
            if (StringUtils.isEmpty(urlPath)) {
                urlString.append(HTTP_SEPARATOR).append(p);
            } else if (urlString.toString().endsWith(HTTP_SEPARATOR)) {
                urlString.append(p);
            } else {
                urlString.append(HTTP_SEPARATOR).append(p);
            }
        }
        return urlString.toString();
    }

    @Override
    public JsonResult post(String urlPath, Map<String, String> param) {
        String returnString;
        try {
            PostRequest postRequest = OkGo.post(urlPath).tag(urlPath);
            // The map is turned into JSON object text by builderBody and sent as the request body.
            postRequest.upJson(builderBody(param));
            addHeaders(postRequest);
            Response response = postRequest.execute();
            returnString = (response == null ? "" : response.body().string());
            LogUtils.e(TAG, returnString);
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(returnString);
    }

    /**
     * Same request as post(String, Map), but returns raw text: null when anything throws, "" when
     * there is no response.
     */
    public String postForString(String urlPath, Map<String, String> param) {
        String returnString = null;
        try {
            PostRequest postRequest = OkGo.post(urlPath).tag(urlPath);
            postRequest.upJson(builderBody(param));
            addHeaders(postRequest);
            Response response = postRequest.execute();
            returnString = (response == null ? "" : response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }

    @Override
    public JsonResult post(String urlPath, Map<String, String> param, List<File> files) {
        String returnString;
        try {
            // The map goes as form fields and the files under the single form key "file", together
            // in one multipart body.
            PostRequest postRequest = OkGo.post(urlPath).tag(urlPath).params(param);
            postRequest.addFileParams("file", files);
            addHeaders(postRequest);
            Response response = postRequest.execute();
            returnString = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(returnString);
    }

    @Override
    public JsonResult put(String urlPath, Map<String, String> param) {
        String returnString;
        try {
            PutRequest putRequest = OkGo.put(urlPath).tag(urlPath);
            putRequest.upJson(builderBody(param));
            addHeaders(putRequest);
            Response response = putRequest.execute();
            returnString = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(returnString);
    }

    @Override
    public JsonResult delete(String urlPath, Map<String, String> param) {
        String returnString;
        try {
            DeleteRequest deleteRequest = OkGo.delete(urlPath).tag(urlPath);
            // DELETE sends a JSON body built the same way as for POST and PUT.
            deleteRequest.upJson(builderBody(param));
            addHeaders(deleteRequest);
            Response response = deleteRequest.execute();
            returnString = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(returnString);
    }

    @Override
    public JsonResult delete(String urlPath, String... param) {
        String returnString;
        try {
            urlPath = builderPathUrl(urlPath, param);
            DeleteRequest deleteRequest = OkGo.delete(urlPath).tag(urlPath);
            addHeaders(deleteRequest);
            Response response = deleteRequest.execute();
            returnString = response == null ? "" : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return DataParser.parseEJsonResult(e);
        }
        return DataParser.parseJsonResult(returnString);
    }

    /**
     * 给请求添加HEADER 信息
     */
    private void addHeaders(BaseRequest request) {
        // A fresh header map is built for every request, so token values saved to the store after
        // an earlier call are picked up by the next one.
        Map<String, String> headers = builderHeaders();
        Set<Map.Entry<String, String>> sets = headers.entrySet();
        for (Iterator<Map.Entry<String, String>> iterator = sets.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            request.headers(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Builds four headers: a JSON Content-Type, clientinfo, and refreshtoken and accesstoken. The
     * tokens are read from the SPUtils store named "cache" under the keys "refreshToken" and
     * "accessToken", each "" when absent.
     */
    @Override
    public Map<String, String> builderHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");

        // clientinfo is "<Android ID>:android:<app version name>"; an ID "abc" with version "1.2"
        // gives "abc:android:1.2".
        StringBuffer ci = new StringBuffer();
        ci.append(DeviceUtils.getAndroidID());
        ci.append(":");
        ci.append("android");
        ci.append(":");
        ci.append(AppUtils.getAppVersionName());
        headers.put("clientinfo", ci.toString());

        headers.put("refreshtoken", SPUtils.getInstance("cache").getString("refreshToken",""));
        headers.put("accesstoken", SPUtils.getInstance("cache").getString("accessToken",""));

        return headers;
    }

    /**
     * Turns string parameters into one JSON object, and null values are dropped. A value that
     * starts with "{" and ends with "}" is nested as an object, and one in "[" and "]" as an
     * array. Anything else is kept as trimmed text. For example {"a": "{\"b\":1}", "c": " x "}
     * gives {"a":{"b":1},"c":"x"}.
     */
    @Override
    public String builderBody(Map<String, String> params) {
        Map<String, Object> paramsObj = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                try {
                    // The bracket test runs on the untrimmed value, so " {\"b\":1}" with a leading
                    // space is kept as the string "{\"b\":1}".
                    if (entry.getValue().startsWith("{") && entry.getValue().endsWith("}")) {
                        JSONObject jsonObject = new JSONObject(entry.getValue());
                        paramsObj.put(entry.getKey(), jsonObject);
                    } else if (entry.getValue().startsWith("[") && entry.getValue().endsWith("]")) {
                        JSONArray jsonArray = new JSONArray(entry.getValue());
                        paramsObj.put(entry.getKey(), jsonArray);
                    } else {
                        paramsObj.put(entry.getKey(), entry.getValue().trim());

                    }
                } catch (JSONException e) {
                    // Bracketed text that is not valid JSON, such as "{oops}", falls back to its
                    // trimmed text instead of failing the whole body.
                    paramsObj.put(entry.getKey(), entry.getValue().trim());
                }
            }
        }
        JSONObject jsonObject = new JSONObject(paramsObj);
        return jsonObject.toString();
    }

    /**
     * Returns the map unchanged; the map-based GET methods pass their query parameters through it.
     */
    @Override
    public Map<String, String> buildGetParams(Map<String, String> param) {
        return param;
    }

    /**
     * Cancels all OkGo requests tagged with this object; the request methods tag with their URL
     * string, so pass that same URL.
     */
    public static void cancleTag(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }
}
