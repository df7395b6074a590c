/*
 * Callback that carries a success flag, an OssInfo value and an error message from an OSS
 * configuration attempt.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.oss;

import com.aldemex.xsxt.zxj.zxjlibrary.model.OssInfo;

/**
 * 创建OssHelper示例时候，需要初始化一些配置信息
 * 权限控制。暂定在获取OssHelper实例的时候获取到接口配置的相关信息
 */
public interface OssConfigListener {
    void onOssConfigFinish(boolean result, OssInfo ossInfo, String eMsg);
}
