/*
 * Receives download callbacks. It extends OnDownloadListener for start, progress and finish
 * events, exposes an UpdateInfo and accepts an UpdateError on failure.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update.agent;

import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateError;
import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateInfo;
import com.aldemex.xsxt.zxj.zxjlibrary.update.listener.OnDownloadListener;

    public interface IDownloadAgent extends OnDownloadListener {
        UpdateInfo getInfo();

        void setError(UpdateError error);
    }
