/*
 * Describes one upload: the local file path, the OSS object key to write and the target bucket.
 * The fields are set only by the constructor and are read by OssFileHelper when it uploads.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.model;

public class OssFileInfo {
    private String localPath;
    private String ossKey;
    private String bucketName;

    public OssFileInfo(String localPath, String ossKey, String bucketName) {
        this.localPath = localPath;
        this.ossKey = ossKey;
        this.bucketName = bucketName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getOssKey() {
        return ossKey;
    }

    public String getBucketName() {
        return bucketName;
    }
}
