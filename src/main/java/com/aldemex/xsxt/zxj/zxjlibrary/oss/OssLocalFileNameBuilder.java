/*
 * Maps an OSS URL to the local file name used for it.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.oss;

public interface OssLocalFileNameBuilder {
    String getFileNameByOssUrl(String oriUrl);
}
