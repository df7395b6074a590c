/*
 * Stand-in for the OkGo HTTP client library (com.lzy.okgo.request.BaseRequest), which no package
 * registry serves. Only the members that the app calls; the request is sent by okhttp3.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request: url, tag, params and headers (starting from OkGo's common ones), sent on the
 * calling thread by execute(). R is the concrete request type, so the setters chain.
 */
public abstract class BaseRequest<R extends BaseRequest> {
    protected static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;

    protected BaseRequest(String url) {
        this.url = url;
        params.urlParamsMap.putAll(OkGo.getInstance().getCommonParams().urlParamsMap);
        headers.headersMap.putAll(OkGo.getInstance().getCommonHeaders().headersMap);
    }

    /**
     * The tag that OkGo.cancelTag matches.
     */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        this.params.urlParamsMap.putAll(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.headersMap.put(key, value);
        return (R) this;
    }

    /**
     * Sets the method, url and body of this request type on builder.
     */
    protected abstract Request.Builder build(Request.Builder builder);

    /**
     * Sends the request and returns okhttp's response, whatever its status. A call that fails with
     * an IOException is sent again, up to OkGo's retry count; a cancelled call is not.
     */
    public Response execute() throws IOException {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        Request request = build(builder).build();
        for (int attempt = 0; ; attempt++) {
            Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
            try {
                return call.execute();
            } catch (IOException e) {
                if (call.isCanceled() || attempt >= OkGo.getInstance().getRetryCount()) {
                    throw e;
                }
            }
        }
    }

    /**
     * The url with the params appended as its query.
     */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * The params as a url-encoded form; params without a value are left out.
     */
    protected RequestBody formBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
