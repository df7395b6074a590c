/*
 * Stand-in for the OkGo HTTP client library (com.lzy.okgo.request.GetRequest), which no package
 * registry serves. Only the members that the app calls.
 */
package com.lzy.okgo.request;

import okhttp3.Request;

/**
 * A GET with the params sent as the url's query.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build(Request.Builder builder) {
        return builder.url(urlWithParams()).get();
    }
}
