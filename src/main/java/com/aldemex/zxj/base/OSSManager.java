/*
 * Uploads one byte array to an OSS bucket and reports the outcome to a listener. OSSBuild collects
 * the put request, credential provider, endpoint and a thread flag. build creates the OSSManager,
 * whose constructor makes the OSSClient and starts the asynchronous put at once. The client then
 * calls onSuccess or onFailure, which pass the result to the listener, either on the callback's
 * own thread or posted to the main looper when the flag is set. The listener is read only when a
 * callback runs, so it must be set before the upload finishes to receive anything.
 */
package com.aldemex.zxj.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OSSManager implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private Handler mHandler;
    private OSS oss;
    private OSSManagerListener listener;

    private PutObjectRequest putObjectRequest;
    private OSSCredentialProvider provider;
    private String endpoint;
    /**
     * Copied from the builder; when true, listener calls go through mHandler instead of running
     * inline.
     */
    private boolean isMainThread;

    /**
     * Each instance does exactly one upload: the builder's values are read once here and the put
     * starts before the constructor returns, so there is no separate start call.
     */
    private OSSManager(Application application, OSSBuild ossBuild) {

        putObjectRequest = ossBuild.putObjectRequest;
        provider = ossBuild.provider;
        endpoint = ossBuild.endpoint;
        isMainThread = ossBuild.isMainThread;
        mHandler = new Handler(Looper.getMainLooper());
        oss = new OSSClient(application, endpoint, provider);
        oss.asyncPutObject(putObjectRequest, this);
    }

    @Override
    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
        // With no listener set at this moment, the result is dropped.
        if (listener != null) {
            if (isMainThread) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.upLoadSuccess(putObjectRequest, putObjectResult);
                    }
                });
            } else {
                listener.upLoadSuccess(putObjectRequest, putObjectResult);
            }
        }
    }

    @Override
    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientExcepion, ServiceException serviceException) {
        if (listener != null) {
            if (isMainThread) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.upLoadFailuer(putObjectRequest, clientExcepion, serviceException);
                    }
                });
            } else {
                listener.upLoadFailuer(putObjectRequest, clientExcepion, serviceException);
            }
        }
    }

    /**
     * Affects only callbacks that run after this call, because the upload is already running once
     * build returns.
     */
    public void setOSSManagerListener(OSSManagerListener l) {
        listener = l;
    }

    /**
     * Fluent builder; each setter returns this so the calls can be chained before build.
     */
    public static class OSSBuild {
        PutObjectRequest putObjectRequest;

        OSSCredentialProvider provider;
        String endpoint;
        private boolean isMainThread;

        /**
         * Also turns on OSS SDK logging as a side effect.
         */
        public OSSBuild setPutObjectRequest(String bucket, String objectKey, byte[] bytes) {
            this.putObjectRequest = new PutObjectRequest(bucket, objectKey, bytes);
            OSSLog.enableLog();
            return this;
        }

        public OSSBuild setOSSCredentialProvider(OSSCredentialProvider provider) {
            this.provider = provider;
            return this;
        }

        public OSSBuild setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        /**
         * Defaults to false, so without this call the listener runs on whatever thread the SDK
         * uses for its callbacks.
         */
        public OSSBuild setIsMainThread(boolean isMainThread) {
            this.isMainThread = isMainThread;
            return this;
        }

        public OSSManager build(Application application) {
            return new OSSManager(application, this);
        }
    }

    public interface OSSManagerListener {
        void upLoadSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult);

        void upLoadFailuer(PutObjectRequest putObjectRequest, ClientException clientExcepion, ServiceException serviceException);
    }
}
