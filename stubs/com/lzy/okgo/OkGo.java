/*
 * Stand-in for the OkGo HTTP client library (com.lzy.okgo.OkGo), which no package registry
 * serves. Only the members that the app calls; the requests themselves are sent by okhttp3.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The shared client settings (timeouts, retries, cookies, common headers and params) and the
 * factory of requests. All clients built here share one dispatcher, so cancelTag reaches every
 * call in flight.
 */
public class OkGo {
    private static OkGo mInstance;
    private static Application mContext;

    private final OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
    private OkHttpClient mClient;
    private Interceptor mLogger;
    private int mRetryCount;
    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private final HttpParams mCommonParams = new HttpParams();

    public static void init(Application app) {
        mContext = app;
    }

    /**
     * The application given to init; null before it.
     */
    public static Context getContext() {
        // OkGo itself throws an IllegalStateException here before init. This stub returns null, so
        // a PersistentCookieStore made before init fails with a NullPointerException instead.
        return mContext;
    }

    public static synchronized OkGo getInstance() {
        if (mInstance == null) {
            mInstance = new OkGo();
        }
        return mInstance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    /**
     * Logs each request line and response status to the java.util.logging logger named tag at
     * level, in place of an earlier debug call's; with isLogException, a failed call is logged too.
     */
    public OkGo debug(String tag, final Level level, final boolean isLogException) {
        final Logger logger = Logger.getLogger(tag);
        mBuilder.interceptors().remove(mLogger);
        mBuilder.addInterceptor(mLogger = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                logger.log(level, "--> " + request.method() + " " + request.url());
                try {
                    Response response = chain.proceed(request);
                    logger.log(level, "<-- " + response.code() + " " + request.url());
                    return response;
                } catch (IOException e) {
                    if (isLogException) {
                        logger.log(level, "<-- failed " + request.url(), e);
                    }
                    throw e;
                }
            }
        });
        mClient = null;
        return this;
    }

    public OkGo setConnectTimeout(long milliseconds) {
        mBuilder.connectTimeout(milliseconds, TimeUnit.MILLISECONDS);
        mClient = null;
        return this;
    }

    public OkGo setReadTimeOut(long milliseconds) {
        mBuilder.readTimeout(milliseconds, TimeUnit.MILLISECONDS);
        mClient = null;
        return this;
    }

    public OkGo setWriteTimeOut(long milliseconds) {
        mBuilder.writeTimeout(milliseconds, TimeUnit.MILLISECONDS);
        mClient = null;
        return this;
    }

    /**
     * Accepted and ignored: this stand-in keeps no response cache, which is what NO_CACHE asks
     * for.
     */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /**
     * Accepted and ignored, as there is no cache.
     */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /**
     * How many times a request that failed with an IOException is sent again.
     */
    public OkGo setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public OkGo setCookieStore(PersistentCookieStore cookieStore) {
        mBuilder.cookieJar(cookieStore);
        mClient = null;
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public OkGo addCommonParams(HttpParams params) {
        mCommonParams.urlParamsMap.putAll(params.urlParamsMap);
        return this;
    }

    public HttpParams getCommonParams() {
        return mCommonParams;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            mClient = mBuilder.build();
        }
        return mClient;
    }

    /**
     * Cancels every queued or running call whose request carries this tag.
     */
    public void cancelTag(Object tag) {
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
