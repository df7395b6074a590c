package com.aldemex.xsxt.zxj.zxjlibrary.oss;

/**
 * oss批量删除文件监听器，事件：单次删除后回调。回调状态通过ossKey是否删除成功
 */

public interface OssDeleteListener {

    //单次删除后回调 ossKey删除状态，true：删除成功，false：删除失败
    public void onOssDelete(String ossKey, boolean state);
}
