package com.aldemex.xsxt.zxj.zxjlibrary.update.listener;

//下载状态监听
public interface OnDownloadListener {
    /**
     * download starts
     */

    void onStart();

    /**
     * download progress
     */

    void onProgress(int progress);

    /**
     * download ends
     */

    void onFinish();

}
