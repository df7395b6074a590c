/*
 * Stand-in for the OkGo HTTP client library (com.lzy.okgo.request.PutRequest), which no package
 * registry serves. Only the members that the app calls.
 */
package com.lzy.okgo.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A PUT whose body is the JSON given to upJson or, without it, the params as a form.
 */
public class PutRequest extends BaseRequest<PutRequest> {
    private String mJson;

    public PutRequest(String url) {
        super(url);
    }

    public PutRequest upJson(String json) {
        mJson = json;
        return this;
    }

    @Override
    protected Request.Builder build(Request.Builder builder) {
        return builder.url(url).put(mJson == null ? formBody() : RequestBody.create(MEDIA_TYPE_JSON, mJson));
    }
}
