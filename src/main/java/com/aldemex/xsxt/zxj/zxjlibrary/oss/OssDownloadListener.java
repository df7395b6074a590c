/*
 * Download callbacks keyed by OSS object key. One reports completion with the SDK request and
 * result; the other reports failure with the client-side and service-side exceptions.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

public interface OssDownloadListener {
    void ossDownloadComplete(String ossKey, OSSRequest request, OSSResult result);
    void ossFailure(String ossKey, OSSRequest request, ClientException clientException, ServiceException serviceException);
}
