package com.aldemex.xsxt.zxj.zxjlibrary.update.agent.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.aldemex.xsxt.zxj.zxjlibrary.update.DownConstant;
import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateError;
import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateInfo;
import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateManager;
import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateService;
import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.ICheckAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.IDownloadAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.IUpdateAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.update.inter.IUpdateChecker;
import com.aldemex.xsxt.zxj.zxjlibrary.update.inter.IUpdatePrompter;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SharePreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Carries one update from the check to the install. UpdateManager uses it to check and prompt
 * (check, then the prompter calls update or ignore); UpdateService uses another one, given the
 * checked info, to follow the download (notification) and install the package.
 */
public class UpdateAgent implements ICheckAgent, IUpdateAgent, IDownloadAgent {

    private static final String TAG = "UpdateAgent";
    /**
     * 10 seconds for connecting and for each read of the check reply.
     */
    private static final int TIMEOUT = 10000;
    /**
     * Version name that the user declined, so automatic checks stop offering it.
     */
    private static final String KEY_IGNORED_VERSION = "update_ignored_version";
    private static final String CHANNEL_ID = "update";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * GETs the check URL and hands the reply text to the agent.
     */
    private static final IUpdateChecker CHECKER = new IUpdateChecker() {
        @Override
        public void check(ICheckAgent agent, String url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    // The whole reply is read into memory before parsing.
                    agent.setInfo(readText(connection.getInputStream()));
                } else {
                    agent.setError(new UpdateError(UpdateError.CHECK_HTTP_STATUS, String.valueOf(status)));
                }
            } catch (IOException e) {
                // Timeouts are IOExceptions too, so they end up here as CHECK_NETWORK_IO.
                agent.setError(new UpdateError(UpdateError.CHECK_NETWORK_IO, e.getMessage()));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    };

    private final Context mContext;
    private final String mUrl;
    private final boolean mIsManual;
    private final boolean mIsWifiOnly;
    private final int mNotifyId;
    /**
     * Written on the checker's background thread and read in onCheckFinish on the main thread;
     * AsyncTask hands the values over between the two.
     */
    private UpdateInfo mInfo;
    private UpdateError mError;
    private IUpdatePrompter mPrompter;
    /**
     * Set while the download shows its progress; null when notifications are off.
     */
    private Notification.Builder mNotifyBuilder;

    /**
     * @param url      the check URL, or the package URL for a download agent
     * @param notifyId id of the download notification
     */
    public UpdateAgent(Context context, String url, boolean isManual, boolean isWifiOnly, int notifyId) {
        mContext = context;
        mUrl = url;
        mIsManual = isManual;
        mIsWifiOnly = isWifiOnly;
        mNotifyId = notifyId;
    }

    public void setPrompter(IUpdatePrompter prompter) {
        mPrompter = prompter;
    }

    /**
     * Checks in the background; on the main thread it then prompts, or installs at once a silent
     * update, or reports the failure.
     */
    public void check() {
        if (UpdateManager.isDebuggable()) {
            Log.d(TAG, "check " + mUrl);
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is up.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // These failures are reported at once on the calling thread, and no request is made.
        if (network == null || !network.isConnected()) {
            onFailure(new UpdateError(UpdateError.CHECK_NO_NETWORK));
            return;
        }
        // A mobile or other non-WIFI connection fails only when WIFI-only is set.
        if (mIsWifiOnly && network.getType() != ConnectivityManager.TYPE_WIFI) {
            onFailure(new UpdateError(UpdateError.CHECK_NO_WIFI));
            return;
        }
        // By default AsyncTask runs tasks one at a time on a shared serial executor, so the check
        // may wait behind other tasks.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                CHECKER.check(UpdateAgent.this, mUrl);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                onCheckFinish();
            }
        }.execute();
    }

    private void onCheckFinish() {
        // A check error takes precedence over any info that was set.
        if (mError != null) {
            onFailure(mError);
            return;
        }
        // A missing reply and a reply without an update both end as UPDATE_NO_NEWER, which only a
        // manual check shows.
        if (mInfo == null || !mInfo.hasUpdate) {
            onFailure(new UpdateError(UpdateError.UPDATE_NO_NEWER));
            return;
        }
        // Only an automatic check respects an earlier "ignore".
        if (!mIsManual && mInfo.isIgnorable
                && mInfo.versionName.equals(SharePreferenceHelper.getString(mContext, KEY_IGNORED_VERSION))) {
            // An ignored version ends quietly, with no failure reported.
            return;
        }
        // A silent update never consults the prompter, so the prompter may be null for it.
        if (mInfo.isSilent) {
            update();
        } else {
            // The prompter gets this agent and answers through update or ignore.
            mPrompter.prompt(this);
        }
    }

    /**
     * Check reply; runs on the checker's thread.
     */
    @Override
    public void setInfo(String info) {
        if (UpdateManager.isDebuggable()) {
            Log.d(TAG, "reply " + info);
        }
        try {
            // Any exception from parsing is stored as CHECK_PARSE, and mInfo then keeps its
            // earlier value.
            mInfo = UpdateInfo.parse(info);
        } catch (Exception e) {
            mError = new UpdateError(UpdateError.CHECK_PARSE, e.getMessage());
        }
    }

    public void setInfo(UpdateInfo info) {
        mInfo = info;
    }

    @Override
    public UpdateInfo getInfo() {
        return mInfo;
    }

    @Override
    public void setError(UpdateError error) {
        mError = error;
    }

    /**
     * Where the package is downloaded: UpdateUtil's directory (the app's cache, under
     * DownConstant.FILE_PATH), named by the info's md5. Null without info.
     */
    public String getTempFilePath() {
        if (mInfo == null) {
            return null;
        }
        // The md5 is the file name, so the same package always maps to the same file. The
        // directory is created if it is missing.
        return new File(UpdateUtil.getUpdateFile(mContext), mInfo.md5).getAbsolutePath();
    }

    /**
     * Starts the download service for the checked version.
     */
    @Override
    public void update() {
        Intent intent = new Intent(mContext, UpdateService.class);
        // Passed as an extra, so UpdateInfo must be Serializable or Parcelable.
        intent.putExtra(DownConstant.Key_UpInfo, mInfo);
        mContext.startService(intent);
    }

    @Override
    public void ignore() {
        // One key holds one version, so ignoring a newer version replaces the previous one.
        SharePreferenceHelper.putString(mContext, KEY_IGNORED_VERSION, mInfo.versionName);
    }

    @Override
    public void onStart() {
        if (UpdateManager.isNotifyDownload()) {
            // Ongoing keeps the user from swiping the progress away.
            mNotifyBuilder = newNotification(android.R.drawable.stat_sys_download).setOngoing(true);
            // Posts the notification at 0 percent before the first buffer arrives.
            onProgress(0);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (mNotifyBuilder != null) {
            // The maximum of 100 matches the percent the downloader reports.
            mNotifyBuilder.setProgress(100, progress, false).setContentText("正在下载 " + progress + "%");
            notificationManager().notify(mNotifyId, mNotifyBuilder.build());
        }
    }

    /**
     * End of the download, failed (an error was set) or not. A finished package is installed at
     * once, or offered in a notification when the info says not to install it automatically.
     */
    @Override
    public void onFinish() {
        if (mNotifyBuilder != null) {
            // The progress notification is removed before the result is posted under the same id.
            notificationManager().cancel(mNotifyId);
            mNotifyBuilder = null;
        }
        if (mError != null) {
            onFailure(mError);
            return;
        }
        // The path is derived again from mInfo.md5, so it must name the file the download wrote.
        Intent install = installIntent(new File(getTempFilePath()));
        if (mInfo.isAutoInstall) {
            // Works from a service context because installIntent sets FLAG_ACTIVITY_NEW_TASK.
            mContext.startActivity(install);
        } else {
            // FLAG_IMMUTABLE exists only from API 23, and from API 31 every PendingIntent must
            // state whether it is mutable.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            Notification notification = newNotification(android.R.drawable.stat_sys_download_done)
                    .setContentText("下载完成，点击安装")
                    .setContentIntent(PendingIntent.getActivity(mContext, mNotifyId, install, flags))
                    .setAutoCancel(true)
                    .build();
            notificationManager().notify(mNotifyId, notification);
        }
    }

    /**
     * Logged when debuggable; shown to the user for a manual check and for a download, which the
     * user started.
     */
    private void onFailure(UpdateError error) {
        if (UpdateManager.isDebuggable()) {
            Log.w(TAG, "update failed: " + error.code + " " + error.getMessage());
        }
        if (mIsManual || error.isDownloadError()) {
            Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The package lies in the app's private cache, so the installer reads it through
     * UpdateFileProvider (authority: package name + ".updatefileprovider") with a read grant.
     */
    private Intent installIntent(File apk) {
        // The authority must match the provider declared in the manifest, and getUriForFile throws
        // IllegalArgumentException for a file outside its configured paths.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".updatefileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // NEW_TASK lets a non-activity context start the installer; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification.Builder newNotification(int icon) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again only updates its name, so this can run for every
            // notification. IMPORTANCE_LOW shows without sound.
            notificationManager().createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        return builder.setSmallIcon(icon)
                .setContentTitle(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoded as UTF-8 whatever charset the reply declares.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }
}
