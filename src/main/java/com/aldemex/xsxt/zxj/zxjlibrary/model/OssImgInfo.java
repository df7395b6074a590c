/*
 * Describes one image stored in OSS: a display URL, its object key, a bucket field and a
 * last-modified time kept as text. Instances sort newest first.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.model;

import java.io.Serializable;

public class OssImgInfo implements Serializable, Comparable<OssImgInfo> {

    private String url;
    private String ossKey;
    private String bucketName;
    private String modifTime;

    public OssImgInfo(String url, String ossKey, String bucketName, String modifTime) {
        this.url = url;
        this.ossKey = ossKey;
        this.bucketName = bucketName;
        this.modifTime = modifTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getOssKey() {
        return ossKey;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    /**
     * Returns an empty string in place of null, so compareTo never calls a method on a null time.
     */
    public String getModifTime() {
        return modifTime == null ? "" : modifTime;
    }

    @Override
    public String toString() {
        return "OssImgInfo{" +
                "url='" + url + '\'' +
                ", ossKey='" + ossKey + '\'' +
                ", bucketName='" + bucketName + '\'' +
                '}';
    }

    /**
     * Compares the other instance's time against this one, which reverses natural order so that
     * greater times sort first. Plain string order matches time order only for a fixed-width
     * format such as yyyy-MM-dd HH:mm:ss.
     */
    @Override
    public int compareTo(OssImgInfo another) {
        return another.getModifTime().compareTo(getModifTime());
    }
}
