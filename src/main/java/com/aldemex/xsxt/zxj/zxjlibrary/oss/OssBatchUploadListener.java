package com.aldemex.xsxt.zxj.zxjlibrary.oss;

/**
 * Called once per file in a batch, after success or failure.
 */
public interface OssBatchUploadListener {
    /**
     * 单次上传完成，包含成功或者失败回调(resultBoolean：true，成功；false：失败)
     * @param totalSize
     * @param successSize
     * @param imgPath
     */
     void uploadSingleFileFinish(boolean resultBoolean, int totalSize, int successSize, String imgPath, String fileName);
}
