/*
 * Stand-in for the OkGo HTTP client library (com.lzy.okgo.request.DeleteRequest), which no
 * package registry serves. Only the members that the app calls.
 */
package com.lzy.okgo.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A DELETE with the params sent as the url's query and, if upJson was called, a JSON body.
 */
public class DeleteRequest extends BaseRequest<DeleteRequest> {
    private String mJson;

    public DeleteRequest(String url) {
        super(url);
    }

    public DeleteRequest upJson(String json) {
        mJson = json;
        return this;
    }

    @Override
    protected Request.Builder build(Request.Builder builder) {
        builder.url(urlWithParams());
        return mJson == null ? builder.delete() : builder.delete(RequestBody.create(MEDIA_TYPE_JSON, mJson));
    }
}
