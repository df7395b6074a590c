/*
 * Wraps an Alibaba OSS client for blocking list, upload, download, delete and URL-signing calls,
 * whose failures are caught and turned into false, null or an error-carrying callback. Every
 * operation goes through getSynchrEnableOssClient, which lazily builds one client shared by all
 * instances, using a federation credential provider that asks the injected GetOssConfigCallback
 * for STS credentials and saves them in BaseAppData. Index-based listing keeps its paging state in
 * the OssListFilter between calls. Directory deletion repeats list-then-delete until a page is not
 * truncated. Downloads are checked against the server Content-MD5 using the Base64 digest from
 * getFileOssMD5.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.oss;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseAppData;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseApplication;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseConfig;
import com.aldemex.xsxt.zxj.zxjlibrary.model.OSSInfos;
import com.aldemex.xsxt.zxj.zxjlibrary.util.FileIOUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class OssOperationManager {
    public static final String TAG = OssOperationManager.class.getSimpleName();
    /**
     * Static, so one client is shared by every manager instance; it stays null until a
     * getSynchrEnableOssClient call builds it.
     */
    private static OSS oss;
    /**
     * Built lazily by getCredentialProvider; the shared client keeps the provider, and so the
     * callback, of whichever instance built it first.
     */
    private OSSCredentialProvider credentialProvider;
    /**
     * True only while the provider waits on callback.initOssConfig; volatile so threads reading
     * isRefreshToken see the change without taking the lock.
     */
    private volatile boolean isRefreshToken = false;

    public boolean isRefreshToken() {
        return isRefreshToken;
    }

    /**
     * Supplies the STS credentials and bucket endpoint whenever the provider needs a token.
     */
    private GetOssConfigCallback callback;

    public OssOperationManager(GetOssConfigCallback callback) throws Exception {
        this.callback = callback;
    }

    /**
     * True once any instance has built the shared client, since the field is static.
     */
    public boolean isValiable() {
        return oss != null;
    }

    /***********************************************************************************************
     * 同步方式  支持任何线程，但非UI线程执行
     **********************************************************************************************/
    public synchronized OSS getSynchrEnableOssClient() throws Exception {
        if (oss == null) {
            // The cast below holds because getCredentialProvider only ever creates an
            // OSSFederationCredentialProvider.
            OSSCredentialProvider credentialProvider = getCredentialProvider();
            // The endpoint comes with the STS info: on a first use, fetch it before the client.
            if (TextUtils.isEmpty(BaseAppData.getInstance().getOssBucketUrl())) {
                ((OSSFederationCredentialProvider) credentialProvider).getFederationToken();
            }
            // The client keeps the provider so it can call getFederationToken again to renew
            // credentials; if the fetch above returned null, no bucket URL was saved and the
            // endpoint is still empty here.
            oss = new OSSClient(BaseApplication.getInstance(), BaseAppData.getInstance().getOssBucketUrl(), credentialProvider, BaseConfig.getOssClientConfiguration());
        }
        return oss;
    }


    /**
     * 同步方式，会阻塞线程
     * 获取指定目录的每个、每级文件对象
     *
     * @param bucketName
     * @param filters        ListObjectsRequest的过滤参数设置
     * @return
     */
    public AldemexOSSFileListCallback getSynchrOssEveryFiles(String bucketName, OssListFilter filters) {
        // On failure isError is set; when isError is false the result can still be null, in the
        // end-flag case of the private method.
        return getSynchrOssEveryFilesPrivate(bucketName, filters);
    }

    /**
     * 同步下载OSS文件数据，此方法会阻塞调用线程
     *
     * @param bucketName        BucketName
     * @param downloadObjectKey ObjectKey
     * @param saveLocalPath     下载到本地路径
     */
    public boolean downloadSynchrOssFile(String bucketName, String downloadObjectKey, String saveLocalPath) {
        // False on any failure, including a Content-MD5 mismatch after the file was written.
        return downloadSynchrOssFilePrivate(bucketName, downloadObjectKey, saveLocalPath);
    }

    /**
     * 同步上传数据，此方法会阻塞调用线程
     *
     * @param bucketName
     * @param uploadObjectKey 上传到 OSS 文件地址  文件路径名
     * @param uploadFilePath  原始文件路径
     */
    public boolean uploadSynchrFile(String bucketName, String uploadObjectKey, String uploadFilePath) {
        return uploadSynchrFilePrivate(bucketName, uploadObjectKey, uploadFilePath);
    }

    /**
     * 同步删除OSS服务器文件，此方法会阻塞调用线程
     *
     * @param bucketName
     * @param deleteObjectKey 待删除文件目录路径名称
     */
    public boolean deleteOssFileSynchrTask(String bucketName, String deleteObjectKey) {
        return deleteOssFileSynchrTaskPrivate(bucketName, deleteObjectKey);
    }

    /**
     * 同步删除OSS服务器目录，此方法会阻塞调用线程
     *
     * @param bucketName
     * @param deleteDirectoryObjectKey 待删除文件目录路径名称
     */
    public boolean deleteOssDirSynchrTask(String bucketName, String deleteDirectoryObjectKey) {
        // The listing comes in pages: each page is deleted, and the next one is listed from the
        // marker that the page before returned, until a page is not truncated.
        OssListFilter filter = new OssListFilter(deleteDirectoryObjectKey);
        AldemexOSSFileListCallback filelistCB;
        boolean result = true;
        // Every key is tried even after a failure; the result is true only if all deletes succeed
        // and no listing failed.
        do {
            filelistCB = getSynchrOssEveryFiles(bucketName, filter);//遍历目录每一级每个文件
            if (!filelistCB.isError()) {  //循环删除每个文件
                ListObjectsResult listObjectsResult = filelistCB.getOssResult();
                // The summaries of one page are deleted one blocking request at a time; an empty
                // page gives len 0 and only moves the marker.
                int len = listObjectsResult.getObjectSummaries().size();
                for (int i = 0; i < len; i++) {
                    if (!deleteOssFileSynchrTask(bucketName, listObjectsResult.getObjectSummaries().get(i).getKey())) {
                        result = false;
                    }
                }
                // On the last page this sets null, but the loop ends before that marker is used.
                filter.setMarker(listObjectsResult.getNextMarker());
            } else {
                result = false;
            }
        } while (!filelistCB.isError() && filelistCB.getOssResult().isTruncated());
        return result;
    }


    /***********************************************************************************************
     * 内部私有方法集
     **********************************************************************************************/
    /**
     * OSS版本获取每个、每级文件列表
     * 获取指定目录的每个、每级文件对象，按 Marker 分页
     *
     * @param filters ListObjectsRequest的过滤参数设置
     * @return
     */
    private synchronized AldemexOSSFileListCallback getSynchrOssEveryFilesPrivate(String bucketName, OssListFilter filters) {

        // A fresh request and callback are made for each call; paging state lives only in the
        // filter, which is applied to the request after its paging fields are set.
        ListObjectsRequest ossRequest = new ListObjectsRequest(bucketName);
        final AldemexOSSFileListCallback filelistCB = new AldemexOSSFileListCallback(ossRequest);

        if (filters != null) {
            // pageIndex -1 leaves paging to the caller: only the end flag is reset and any marker
            // the caller set is kept.
            if (filters.getPageIndex() == -1) {  //分页查询标识复原初始化
                filters.setEndFlag(false);
            } else {
                // Index 0 or 1 restarts from the first page by clearing the saved next marker; a
                // higher index continues from the next marker saved by the previous call, e.g.
                // page 3 starts where page 2 stopped.
                if (filters.getPageIndex() <= 1) {//从第一页（可能含第二页）刷新数据时
                    filters.setNexMarker(null);
                    filters.setEndFlag(false);
                }
                filters.setMarker(filters.getNexMarker());
            }
            filters.filterToListObjectsRequest(ossRequest);
        }

        try {
            ListObjectsResult result = getSynchrEnableOssClient().listObjects(ossRequest);

            // Only index-based paging saves the next marker here; with pageIndex -1 the caller
            // reads getNextMarker from the result itself.
            if (filters != null && filters.getPageIndex() != -1) {
                // Set by the previous call when it reached the last page: this call still performs
                // the listing, but returns a callback with neither a result nor an error.
                if (filters.isEndFlag()) {
                    return filelistCB;
                }
                filters.setNexMarker(result.getNextMarker());
                // A null next marker means the listing has no later page.
                if (filters.getNexMarker() == null) filters.setEndFlag(true);//下次就可以置空所有分页参数了
            }
            // Reached only when the listing succeeded and the end flag did not cut the call short.
            filelistCB.setOssResult(result);

        } catch (ClientException e) {
            e.printStackTrace();
            filelistCB.addException(e, null);
        } catch (ServiceException e) {
            e.printStackTrace();
            filelistCB.addException(null, e);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as a client that cannot be built, is reported as well.
            filelistCB.addException(new ClientException(e), null);
        }

        return filelistCB;
    }


    /**
     * 私有上传同步执行OSS文件   同步方式，会阻塞线程
     *
     * @param phyOriFilePath 原始文件路径
     * @return
     */
    private boolean uploadSynchrFilePrivate(String bucketName, String ossFileName, String phyOriFilePath) {
        boolean flag = false;
        try {
            PutObjectRequest put = new PutObjectRequest(bucketName, ossFileName, phyOriFilePath);

            // 文件元信息的设置是可选的
            ObjectMetadata metadata = new ObjectMetadata();
            // The local file's Base64 MD5 is sent as Content-MD5 so the server can check the body
            // it receives; an unreadable file fails here with IOException before any request is
            // sent.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(phyOriFilePath));
            put.setMetadata(metadata);

            // Success is reported only if putObject returns; every failure is logged and becomes
            // false.
            getSynchrEnableOssClient().putObject(put);
            flag = true;
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 私有下载OSS文件   需要同步方式，不可在UI线程使用
     *
     * @param ossObjectKey
     * @param saveLocalPath
     * @return
     */
    private boolean downloadSynchrOssFilePrivate(String bucketName, String ossObjectKey, String saveLocalPath) {
        boolean downLoadSuccess = false;
        InputStream inputStream = null;  //必须关闭  否则报：FileNotFoundException (Too many open files)

        // 创建下载文件请求
        GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName, ossObjectKey);
        if (BaseConfig.isDebug())
            LogUtils.v(TAG, "downloadSynchrOssFilePrivate 开始执行一个下载任务 bucketName:" + bucketName + " downloadObjectKey：" + ossObjectKey);
        try {
            // Blocks the calling thread; the object body is then read from the content stream of
            // the result.
            GetObjectResult getResult = getSynchrEnableOssClient().getObject(getObjectRequest);  //同步方法，会阻塞线程

            if (BaseConfig.isDebug())
                LogUtils.v(TAG, "downloadAsyncFilePrivate 一个下载任务返回成功，准备保存 downloadObjectKey：" + ossObjectKey);

            // Taken on every path, so that finally closes it also when the download is skipped.
            inputStream = getResult.getObjectContent();
            // True means the local file already matches the server MD5,
            // so the download is skipped.
            if (!hasSameLocalFile(getResult.getMetadata().getContentMD5(), saveLocalPath)) {  //本地文件不存在或与服务器不一致
                // Reached when the local MD5 differs, including a missing file, whose empty MD5
                // matches no non-empty server value, and an object without Content-MD5, since a
                // string never equals null.
                FileIOUtils.writeInputstreamToFileByOkioBuffer(getResult.getContentLength(), inputStream, saveLocalPath, null);
                // The download is verified by comparing the server's Base64 Content-MD5 with the
                // local file's MD5 in the same format; a mismatch leaves the written file in place
                // and returns false. An object without Content-MD5 (e.g. uploaded in parts) has
                // nothing to compare, so its written file counts.
                if (getResult.getMetadata().getContentMD5() == null || getResult.getMetadata().getContentMD5().equals(getFileOssMD5(saveLocalPath))) {
                    if (BaseConfig.isDebug())
                        LogUtils.v(TAG, "downloadAsyncFilePrivate 下载文件完成 下载MD5：" + getResult.getMetadata().getContentMD5() + " 本地MD5：" + getFileOssMD5(saveLocalPath));
                    downLoadSuccess = true;
                } else {
                    if (BaseConfig.isDebug())
                        LogUtils.v(TAG, "downloadAsyncFilePrivate 下载文件MD5不一致 下载MD5：" + getResult.getMetadata().getContentMD5() + " 本地MD5：" + getFileOssMD5(saveLocalPath));
                }
            } else {
                if (BaseConfig.isDebug())
                    LogUtils.v(TAG, "downloadAsyncFilePrivate 文件已经存在 downloadObjectKey：" + ossObjectKey + " \nsaveLocalPath:" + saveLocalPath);
                // Counts as success without reading the stream; finally still closes it.
                downLoadSuccess = true;
            }

        } catch (ClientException e) {
            e.printStackTrace();
            downLoadSuccess = false;
        } catch (ServiceException e) {
            e.printStackTrace();
            downLoadSuccess = false;
        } catch (IOException e) {
            e.printStackTrace();
            downLoadSuccess = false;
        } finally {
            // Null when no response was obtained, so a failed request has nothing to close.
            if (inputStream != null) {
                try {
                    inputStream.close();  //必须关闭  否则报：FileNotFoundException (Too many open files)
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (BaseConfig.isDebug())
                LogUtils.v(TAG, "downloadAsyncFilePrivate 下载任务完成返回 成功:" + downLoadSuccess + " downloadObjectKey：" + ossObjectKey);
            // 在 finally 中返回，其余异常也一并吞掉
            return downLoadSuccess;
        }
    }


    /**
     * 私有的删除 OSS 文件
     *
     * @param ObjectKeyAllName 待删除ossObjectKey文件完整路径名称
     */
    private boolean deleteOssFileSynchrTaskPrivate(String bucketName, String ObjectKeyAllName) {
        boolean result = false;
        try {
            // Any exception, including one from building the client, is logged and yields false.
            DeleteObjectRequest del = new DeleteObjectRequest(bucketName, ObjectKeyAllName);
            getSynchrEnableOssClient().deleteObject(del);
            result = true;
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * OSSCredentialProvider
     *
     * @return
     */
    @NonNull
    private OSSCredentialProvider getCredentialProvider() {
        // Created once per manager and returned on every later call.
        if (null == credentialProvider) {
            credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    OSSInfos infos = null;
                    try {
                        LogUtils.w(TAG, "请求：getFederationToken!");
                        // Set before the callback runs and cleared in finally, so it is false
                        // again even when initOssConfig throws.
                        isRefreshToken = true;
                        infos = callback.initOssConfig();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isRefreshToken = false;
                    }
                    // A null from the callback, or a thrown exception, yields a null token and
                    // leaves the saved OSS info unchanged.
                    if (infos == null) {
                        return null;
                    } else {
                        if (BaseConfig.isDebug()) {
                            LogUtils.w(TAG + "_OSS", "同步请求到的OSS配置：\n" + infos.toString());
                            LogUtils.w(TAG + "_OSS", "同步返回 OssAccessKey:" + infos.getAccessKeyId());
                            LogUtils.w(TAG + "_OSS", "同步返回 Expiration:" + infos.getExpiration());
                            LogUtils.w(TAG + "_OSS", "同步返回 OssBucketURL():" + infos.getOSSBucketURL());
                        }
                        // Saving the bucket URL here is what gives getSynchrEnableOssClient an
                        // endpoint after its first token fetch.
                        BaseAppData.getInstance().setOssInfo(infos.getAccessKeyId(), infos.getAccessKeySecret(), infos.getSecurityToken(), infos.getOSSBucketName(), infos.getOSSBucketURL(), infos.getExpiration());
                        // Built from the same four values just saved, so the token and BaseAppData
                        // agree.
                        return new OSSFederationToken(infos.getAccessKeyId(), infos.getAccessKeySecret(), infos.getSecurityToken(), infos.getExpiration());
                    }
                }
            };
        }
        return credentialProvider;
    }

    /**
     * 判断是否需要更新Token,供同步方案使用
     *
     * @param ossErrorCode
     * @return
     */
    private boolean hasReloadBYOssErrorCode(String ossErrorCode) {
        // Logs every code it is asked about, including null.
        LogUtils.e(TAG, "hasReloadBYOssErrorCode:" + ossErrorCode);
        // True only for the two credential errors; any other code, or null, gives false.
        if (ossErrorCode != null && ("InvalidAccessKeyId".equals(ossErrorCode) || "InvalidSecurityToken".equals(ossErrorCode)))
            return true;
        return false;
    }


    /**
     * 通过 BinaryUtil.calculateMd5 生成返回的文件MD5与OSS返回MD5匹配
     *
     * @param picPath
     * @return
     */
    public String getFileOssMD5(String picPath) {
        // An empty path, a missing file and a read error all give the empty string, so the result
        // alone cannot tell them apart.
        if (TextUtils.isEmpty(picPath))
            return "";
        String fileOssMD5 = "";
        File file = new File(picPath);
        if (!file.exists())
            return fileOssMD5;
        try {
            // The raw 16-byte digest is Base64-encoded to 24 characters, the format of the
            // Content-MD5 header, so it compares directly with the server value.
            fileOssMD5 = BinaryUtil.toBase64String(BinaryUtil.calculateMd5(picPath));  //返回为ContentMD5格式
            return fileOssMD5;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileOssMD5;

    }


    /**
     * 检查本地文件，根据 MD5判断文件是否存在且未变化
     *
     * @param contentMD5     文件MD5
     * @param targetFilePath 存放到本地的路径
     * @return 本地文件已存在且MD5一致时返回true
     */
    private boolean hasSameLocalFile(String contentMD5, String targetFilePath) {
        // If the server value is null, equals on the local string is false, so the file is
        // downloaded again.
        String md5Temp = getFileOssMD5(targetFilePath);  //本地文件MD5
        return md5Temp.equals(contentMD5);  //返回true则文件已存在于本地
    }


    /***********************************************************************************************
     * 辅助方法
     **********************************************************************************************/

    /**
     * 获取阿里云 oss 可以在有效时间允许下载的连接
     */
    public String getOssObjectTokenUrl(String bucketName, String objectKey, long expiration) {
        // Null is returned when the client cannot be built or signing fails; otherwise the link is
        // signed with the client's current credentials for the given expiration.
        String url = null;
        try {
            url = getSynchrEnableOssClient().presignConstrainedObjectURL(bucketName, objectKey, expiration);
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


}
