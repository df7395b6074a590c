/*
 * Wraps either one server reply or one failure. The String constructor parses the reply with
 * org.json, copying "message", "code" and "success" into State and the "result" text into Body.
 * The Exception constructor leaves the JSON empty and maps the failure's type to a ReCode value.
 * isOK is true only for code 2000. Each data accessor checks isOK first, throws a MessageException
 * carrying State when it fails, and otherwise reads from "result", converting with Gson where
 * needed.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.http;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResult {

    private static final String KEY_BODY            = "result";
    private static final String KEY_STATE           = "message";
    private static final String KEY_ERRO_CODE            = "code";
    private static final String STATUS_SUCCESS       = "success";
    private static final int     STATUS_IS_OK      = 2000;

    private JSONObject           mJsonObject         = null;
    public ResponseState         State                  = new ResponseState();
    public ResponseBody         BodyModel               ;
    public String Body;
    public String JsonString;
    private Exception mException;

    /**
     * Checks run in order and the first match wins. A java.util.concurrent TimeoutException gives
     * REQUEST_TIME_OUT, while a SocketTimeoutException, being an IOException, gives
     * NET_ERROT_ERROR. A MessageException hands over its own State; anything unmatched gets
     * REQUEST_NONE_ERROR (0).
     */
    public JsonResult(Exception exception){
        if(exception instanceof TimeoutException){
            State.errCode= ReCode.REQUEST_TIME_OUT;
        }else if(isJsonErrorException(exception)){
            State.errCode= ReCode.REQUEST_JSON_ERROR;
        }else if(exception instanceof MessageException){
            State = ((MessageException) exception).State;
        }else if(isNetErrorException(exception)){
            State.errCode= ReCode.NET_ERROT_ERROR;
        }else {
            State.errCode= ReCode.REQUEST_NONE_ERROR;
        }
    }

    private boolean isJsonErrorException(Throwable exception) {
        return exception instanceof JsonParseException
                || exception instanceof JsonIOException
                || exception instanceof JsonSyntaxException
                || exception instanceof JSONException;
    }

    /**
     * Every type listed here is an IOException, so the final test makes any IOException count as a
     * network error.
     */
    private boolean isNetErrorException(Throwable throwable) {
        return throwable instanceof ConnectException
                || throwable instanceof ConnectTimeoutException
                || throwable instanceof EOFException
                || throwable instanceof SocketException
                || throwable instanceof BindException
                || throwable instanceof UnknownHostException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof IOException;
    }

    /**
     * A reply that is not a JSON object, or whose "success" is not a boolean, throws
     * JSONException, which DataParser turns into a REQUEST_JSON_ERROR result. Missing keys leave
     * State at its defaults.
     */
    public JsonResult(String result) throws JSONException {
        mJsonObject = new JSONObject(result);
        this.JsonString= result;
        if(mJsonObject.has(KEY_STATE)){
            State.errMsg = mJsonObject.optString(KEY_STATE);
        }
        if(mJsonObject.has(KEY_ERRO_CODE)){
            State.errCode=mJsonObject.optInt(KEY_ERRO_CODE);
        }
        if(mJsonObject.has(STATUS_SUCCESS)){
            State.success=mJsonObject.getBoolean(STATUS_SUCCESS);
        }
        try {
            // optString gives "" when "result" is absent, and the JSON text when it is an object
            // or array.
            this.Body = mJsonObject.optString(KEY_BODY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public String  getJsonString(){
        return this.JsonString;
    }

    public ResponseState getState() {
        return State;
    }

    /**
     * Only errCode 2000 passes. A reply without "code" keeps 0, and codes set from exceptions
     * other than MessageException are never 2000.
     */
    public Boolean isOK() {
        return State!=null? STATUS_IS_OK == State.errCode:false;
    }

    /**
     * Looks at top-level reply keys; false for results built from an exception.
     */
    public boolean hasKey(String code) {
        return mJsonObject != null && mJsonObject.has(code);
    }

    /**
     * Returns false rather than throwing when "result" is missing or is not an object, or when
     * there is no reply at all (a result built from an exception).
     */
    public boolean hasDataOfKey(String code) {
        boolean result = false;
        try {
            JSONObject json = mJsonObject == null ? null : mJsonObject.getJSONObject(KEY_BODY);
            if (json != null) {
                return json.has(code);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    public String getDataString(String code) throws JSONException,MessageException {
        if(!isOK())
            throw new MessageException(State);
        // getJSONObject throws JSONException when "result" is missing or not an object; a missing
        // inner key gives "".
        JSONObject json = mJsonObject.getJSONObject(KEY_BODY);
        return json.optString(code);
    }

    public  <T> T get(String code, Class<T> clazz) throws JSONException,MessageException {
        if(!isOK())
            throw new MessageException(State);
        JSONObject json = mJsonObject.getJSONObject(KEY_BODY);
        String returnString = json.optString(code);
        // An absent or blank value gives null without calling Gson; otherwise the value's text is
        // deserialized into clazz.
        return returnString == null || returnString.trim().equals("") ? null : new Gson().fromJson(returnString, clazz);
    }
    /**
     * Same as get(code, clazz), but takes a Type so generic targets such as a list of a model
     * class can be filled.
     */
    public  <T> T getDataBody(String code,Type type) throws JSONException,MessageException {
        if(!isOK())
            throw new MessageException(State);
        JSONObject json = mJsonObject.getJSONObject(KEY_BODY);
        String returnString = json.optString(code);
        return returnString == null || returnString.trim().equals("") ? null : new Gson().fromJson(returnString, type);
    }
    /**
     * Deserializes the whole "result" value. getString throws JSONException when "result" is
     * missing, and a blank value gives null.
     */
    public <T> T getBody(Type type) throws JSONException,MessageException {
        if(!isOK())
            throw new MessageException(State);
        String returnString = mJsonObject.getString(KEY_BODY);
        return returnString == null || returnString.trim().equals("") ? null : new Gson().fromJson(returnString, type);
    }


    /**
     * Uses the Body text captured by the String constructor rather than reading the JSON again.
     */
    public <T> T getBody(Class<T> clazz) throws JSONException,MessageException {
        if(!isOK())
            throw new MessageException(State);
        return new Gson().fromJson(Body, clazz);
    }

    /**
     * 获取 body 中指定 key 的 JsonArray
     *
     * @throws JSONException
     */
    public JSONArray getJSONArray(String Key) throws JSONException,MessageException {
        if(!isOK())
            throw new MessageException(State);
        // Here a missing or wrongly typed "result" or key is caught and yields null; only a failed
        // isOK check throws.
        JSONArray jsonArray = null;
        try {
            JSONObject json = mJsonObject.getJSONObject(KEY_BODY);

            jsonArray = json.getJSONArray(Key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
