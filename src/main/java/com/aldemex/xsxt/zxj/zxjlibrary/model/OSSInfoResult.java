/*
 * Wraps the OSS configuration object that arrives under the response body's info key.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.model;

public class OSSInfoResult {
    public OSSInfos info;

}
