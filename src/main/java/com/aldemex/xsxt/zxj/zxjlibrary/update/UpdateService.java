/*
 * Started service that takes a serialized UpdateInfo from its intent and runs an UpdateDownloader
 * task on a shared pool. Each start command builds a new UpdateAgent with its own notification id
 * and downloads to the agent's temp file.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.aldemex.xsxt.zxj.zxjlibrary.update.agent.impl.UpdateAgent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateService extends Service {

    /**
     * Up to five downloads run in parallel for this service instance.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(5);
    /**
     * Post-incremented on each command, so successive downloads get ids 900, 901, 902 and so on.
     */
    private int notifyId = 900;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent gives nothing to download, so the service asks not to be restarted.
            return Service.START_NOT_STICKY;
        } else {
            UpdateInfo upInfo = (UpdateInfo) intent.getSerializableExtra(DownConstant.Key_UpInfo);
            UpdateAgent agent = new UpdateAgent(this, upInfo == null ? null : upInfo.url, false,false,notifyId ++);
            agent.setInfo(upInfo);
            // Without info or a temp path no task is started.
            if (upInfo == null || agent.getTempFilePath() == null) {
                return Service.START_NOT_STICKY;
            } else {
                File mTmpFile =   new File(agent.getTempFilePath());
                UpdateDownloader downloadTask = new UpdateDownloader(agent, this, upInfo.url, mTmpFile);
                downloadTask.executeOnExecutor(mExecutorService);
                // The parent's default start mode is returned only when a download was queued.
                return super.onStartCommand(intent, flags, startId);
            }
        }
    }
}
