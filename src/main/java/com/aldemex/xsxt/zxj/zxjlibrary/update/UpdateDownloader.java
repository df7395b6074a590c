package com.aldemex.xsxt.zxj.zxjlibrary.update;

import android.content.Context;
import android.os.AsyncTask;

import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.IDownloadAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new package into a file on a background thread and reports start, progress (in
 * percent) and end to the agent on the main thread. A failure is handed to the agent's setError
 * just before onFinish.
 */
public class UpdateDownloader extends AsyncTask<Void, Integer, UpdateError> {

    /**
     * Applies to connecting and to each single read, in milliseconds, so a slow but steady
     * download never times out.
     */
    private static final int TIMEOUT = 15000;

    private final IDownloadAgent mAgent;
    private final String mUrl;
    private final File mTarget;

    /**
     * @param context the service that runs the download; the agent holds what else is needed
     */
    public UpdateDownloader(IDownloadAgent agent, Context context, String url, File target) {
        mAgent = agent;
        mUrl = url;
        mTarget = target;
    }

    @Override
    protected void onPreExecute() {
        mAgent.onStart();
    }

    @Override
    protected UpdateError doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status but 200 returns before the target file is opened, so nothing is written
            // or deleted.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return new UpdateError(UpdateError.DOWNLOAD_HTTP_STATUS, String.valueOf(status));
            }
            // Without a Content-Length the size from the version check stands in.
            long total = connection.getContentLength();
            // getContentLength gives -1 when the header is missing or the length does not fit an
            // int.
            if (total <= 0 && mAgent.getInfo() != null) {
                total = mAgent.getInfo().size;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(mTarget);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                // Starting at -1 makes the first buffer always publish, even at 0 percent.
                int lastPercent = -1;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    if (total > 0) {
                        int percent = (int) Math.min(100, done * 100 / total);
                        // Only whole-percent changes are published, so the notification is not
                        // redrawn for every buffer.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Null means success, so onPostExecute only calls onFinish.
            return null;
        } catch (IOException e) {
            // A partial package must not be installed later.
            mTarget.delete();
            // A null exception message adds no bracketed detail.
            return new UpdateError(UpdateError.DOWNLOAD_NETWORK_IO, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mAgent.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(UpdateError error) {
        if (error != null) {
            mAgent.setError(error);
        }
        mAgent.onFinish();
    }
}
