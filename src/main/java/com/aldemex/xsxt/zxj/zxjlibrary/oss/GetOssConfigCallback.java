/*
 * Supplies OSS configuration on demand. OssFileHelper's implementation fetches it over HTTP and
 * can return null.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.oss;

import com.aldemex.xsxt.zxj.zxjlibrary.model.OSSInfos;

/**
 * 创建OssFileHelper示例时候，需要初始化一些配置信息
 * 权限控制。暂定在获取OssFileHelper实例的时候获取到接口配置的相关信息
 */
public interface GetOssConfigCallback {

    OSSInfos initOssConfig() throws Exception;
}
