package com.aldemex.xsxt.zxj.zxjlibrary.oss;

/**
 * 批量下载文件监听器。事件：单次下载（包括成功或者失败）后回调
 */
public interface OssBatchDownloadListener {

    /**
     * 单次下载后回调
     * @param totalCount 需要下载的文件总次数
     * @param completeCount  文件下载成功次数
     * @param path 下载到本地的文件路径
     * @param ossKey Oss中的文件key
     */
    void downloadSingleFileComplete(int totalCount, int completeCount, String path, String ossKey);

}
