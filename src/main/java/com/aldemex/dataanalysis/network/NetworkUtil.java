/*
 * Posts a JSON string to a URL on a new background thread and hands the response body to a
 * callback on the main thread. Each request carries an appverify header built from the app ID, app
 * key and current time, read from the static fields set by EMMReportServiceImp.startWithAppID, so
 * that method should run before any request.
 */
package com.aldemex.dataanalysis.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aldemex.dataanalysis.service.EMMReportServiceImp;
import com.aldemex.dataanalysis.utils.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Singleton that sends report payloads as JSON over HTTP(S) POST and hands results back on the main
 * thread.
 */
public class NetworkUtil {

    private final String TAG;

    /**
     * Both limits are in milliseconds, so connecting and each read may wait up to 10 seconds
     * before an IOException ends the request.
     */
    private final int CONNECT_TIME_OUT = 10 * 1000;
    private final int READ_TIME_OUT = 10 * 1000;

    /**
     * Bound to the main looper, so callback methods run on the UI thread whichever thread made the
     * request.
     */
    private Handler mHandler;

    private static NetworkUtil mInstance;

    private NetworkUtil() {
        TAG = getClass().getSimpleName();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the single instance lazily; the second null check under the class lock stops two
     * threads that pass the first check from both constructing it.
     */
    public static NetworkUtil getInstance() {
        if (null == mInstance) {
            synchronized (NetworkUtil.class) {
                if (null == mInstance) {
                    mInstance = new NetworkUtil();
                }
            }
        }
        return mInstance;
    }

    public interface Callback {

        void onResult(final String result);

        void onFailure(final String error);
    }

    /**
     * Returns at once; each call starts its own thread, so several requests may run together and
     * finish in any order.
     */
    public synchronized void doPostRequest(final String url, final String data, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doNetwork(url, data, callback);
            }
        }).start();
    }

    /**
     * Blocks the calling thread; call it directly only off the main thread. An https or a plain
     * http url is sent the same way.
     */
    public void doNetwork(final String url, final String data, final Callback callback) {
        try {
            URL networkUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) networkUrl.openConnection();
            connection.setConnectTimeout(CONNECT_TIME_OUT);
            connection.setReadTimeout(READ_TIME_OUT);
            //设置参数
            connection.setDoInput(true);  //允许输入流
            connection.setDoOutput(true); //允许输出流
            connection.setRequestMethod("POST");  //请求方式
            connection.setRequestProperty("Content-Type", "application/json");
            // The timestamp is the current epoch time in milliseconds as decimal text, and the
            // same value goes into both the hash input and the ts part.
            connection.setRequestProperty("appverify", getAppVerifyCode(EMMReportServiceImp.mAppID, EMMReportServiceImp.mAppKey, System.currentTimeMillis() + ""));
            connection.setRequestProperty("x-mas-app-id", EMMReportServiceImp.mAppID);
            Log.d(TAG, "url:" + url);
            Log.d(TAG, "appverify:" + connection.getRequestProperty("appverify"));
            Log.d(TAG, "x-mas-app-id:" + connection.getRequestProperty("x-mas-app-id"));
            Log.d(TAG, "Content-Type:" + connection.getRequestProperty("Content-Type"));

            DataOutputStream wr = new DataOutputStream(
                    connection.getOutputStream());  //输出流

            Log.d(TAG, "post data:" + data);

            // Encodes with the platform default charset; data must be non-null.
            byte[] bytes = data.getBytes();
            wr.write(bytes, 0, bytes.length); //写入字符串
            wr.flush();
            wr.close();

            // With no callback the response is never requested, so the status code and body stay
            // unread.
            if (null != callback) {
                Log.d(TAG, "response code:" + connection.getResponseCode());

                if (connection.getResponseCode() == 200) {
                    DataInputStream reader = new DataInputStream(connection.getInputStream());
                    // Read to the end, so a body that is large or still arriving comes whole.
                    final String result = new String(readBody(reader), "utf-8");
                    Log.d(TAG, "http result:" + result);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                } else {
                    // For a non-200 status the body normally comes on the error stream; when that
                    // is null, the normal input stream is read instead.
                    DataInputStream reader = new DataInputStream(connection.getErrorStream() != null
                            ? connection.getErrorStream() : connection.getInputStream());
                    final String result = new String(readBody(reader), "utf-8");
                    Log.d(TAG, "http result:" + result);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(result);
                        }
                    });
                }
            }

        } catch (MalformedURLException e) {
            // Failures are only printed; neither callback method is called for them.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stream into memory in chunks of at most 4096 bytes until read returns -1, then
     * closes it; a 10000-byte body read in full chunks takes 4096, 4096 and 1808.
     */
    private byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Builds md5=<MD5 of appId:appKey:timeStamp>;ts=<timeStamp>; for appId a, appKey k and
     * timeStamp 1000 the hashed text is a:k:1000.
     */
    public String getAppVerifyCode(String appId, String appKey, String timeStamp) {

        String appAuthData = appId + ":" + appKey + ":" + timeStamp;

        return "md5=" + MD5Util.getMD5Code(appAuthData) + ";ts=" + timeStamp;
    }
}
