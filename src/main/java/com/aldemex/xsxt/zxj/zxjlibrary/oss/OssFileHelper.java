/*
 * Process-wide entry point for OSS work, built around one OssOperationManager. It lists images
 * under a key prefix, uploads files singly or in batches, deletes objects, produces object URLs
 * and builds per-user key prefixes. The manager is created once, with a callback that loads
 * configuration from the server each time the callback is invoked. Upload, delete and listing
 * return their results directly, and batch uploads also report each file to a listener.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseConfig;
import com.aldemex.xsxt.zxj.zxjlibrary.constant.BaseHttpConstant;
import com.aldemex.xsxt.zxj.zxjlibrary.http.GsonUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.http.HTTPClientUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.http.JsonResult;
import com.aldemex.xsxt.zxj.zxjlibrary.model.OSSInfos;
import com.aldemex.xsxt.zxj.zxjlibrary.model.OSSInfosModel;
import com.aldemex.xsxt.zxj.zxjlibrary.model.OssFileInfo;
import com.aldemex.xsxt.zxj.zxjlibrary.model.OssImgInfo;
import com.aldemex.xsxt.zxj.zxjlibrary.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Oss相关辅助类
 */
public class OssFileHelper {

    /**
     * Created lazily by getInstance. If the constructor throws, this stays null and the next call
     * tries again.
     */
    private static OssFileHelper INSTANCE = null;
    public static final String TAG = OssFileHelper.class.getSimpleName();
    /**
     * Set in the constructor, so every instance that getInstance returns has a manager; all OSS
     * operations below delegate to it.
     */
    private OssOperationManager ossOperationManager = null;

    /**
     * These path segments are joined with File.separator, which is '/' on Android, to form
     * prefixes such as bhouse/user/info_img/12/.
     */
    private final static String APP_STR = "bhouse";
    private final static String SEPARATOR = File.separator;
    private final static String MODULE = "user";
    private final static String HEADER_IMG = "head_img";
    private final static String INFO_IMG = "info_img";

    /**
     * Config source handed to the manager. It only forwards to getOssInfo, so each config load is
     * a new HTTP request.
     */
    private static GetOssConfigCallback callback = new GetOssConfigCallback() {
        @Override
        public OSSInfos initOssConfig() {
            return getOssInfo();
        }
    };


    private OssFileHelper() throws Exception {
        ossOperationManager = new OssOperationManager(callback);
    }

    /**
     * Being synchronized and static, this method locks the class, so concurrent first calls still
     * create only one instance.
     */
    public synchronized static OssFileHelper getInstance() throws Exception {
        if (INSTANCE == null) {
            INSTANCE = new OssFileHelper();
        }
        return INSTANCE;
    }

    public boolean isRefreshToken() {
        return ossOperationManager == null ? false : ossOperationManager.isRefreshToken();
    }

    /**
     * Calls the config endpoint with no parameters and parses the body with Gson. Returns null
     * when the parsed model or its body is missing.
     */
    public static OSSInfos getOssInfo() {
        Log.d(TAG, "请求getOssConfig");
        OSSInfos ossInfo = null;
        HashMap<String, String> params = new HashMap<>();
        JsonResult jsonResult = HTTPClientUtil.getInstance().get(BaseHttpConstant.getUrl(BaseHttpConstant.ACTION_GET_OSS_CONFIG), params);
        OSSInfosModel resultModel = GsonUtil.buildGson().fromJson(jsonResult.getJsonString(), OSSInfosModel.class);
        if (resultModel != null && resultModel.body != null) {
            ossInfo = resultModel.body.info;
            Log.d(TAG, "ossInfo.toString : " + ossInfo.toString());
        }
        return ossInfo;
    }

    public boolean isAvaliable() {
        if (ossOperationManager != null && ossOperationManager.isValiable()) {
            return true;
        }
        Log.d(TAG, "初始化OssOperationManager失败");
        return false;
    }


    public String getOssObjectTokenUrl(String bucketName, String objectKey) {
        return ossOperationManager.getOssObjectTokenUrl(bucketName, objectKey, BaseConfig.OSS_IMG_URL_EXPIRY);
    }

    public List<OssImgInfo> getSynchrOssImgsFromeKey(String imgCollectionKey, OssListFilter filter) {
        List<OSSObjectSummary> ossObjectSummaryList;
        List<OssImgInfo> imgInfos = new ArrayList<>();
        AldemexOSSFileListCallback callback = ossOperationManager.getSynchrOssEveryFiles(imgCollectionKey, filter);
        // A missing listing result yields an empty list, but a result with a null summary list
        // yields null, so callers must handle both.
        if (callback.getOssResult() != null) {
            ossObjectSummaryList = callback.getOssResult().getObjectSummaries();
            if (ossObjectSummaryList == null) {
                return null;
            }
            for (OSSObjectSummary ossObject : ossObjectSummaryList) {
                System.out.println("ossObject.getLastModified():" + ossObject.getLastModified() + "-----" +
                        TimeUtils.dateToStr(ossObject.getLastModified(), "yyyy-MM-dd HH:mm:ss"));
                // The time is formatted as yyyy-MM-dd HH:mm:ss, whose fixed width lets OssImgInfo
                // sort newest first by plain string comparison.
                OssImgInfo imgInfo = new OssImgInfo(OSSImageDownloader.OssScheme + ossObject.getKey(),
                        ossObject.getKey(), imgCollectionKey, TimeUtils.dateToStr(ossObject.getLastModified(), "yyyy-MM-dd HH:mm:ss"));
                imgInfos.add(imgInfo);
            }
            return imgInfos;
        }
        return imgInfos;
    }

    /**
     * @param filesList
     * @param listener                    在上传单个文件后回调（包括成功或者失败）
     * @return 所有上传成功：true，失败：false；
     */
    public boolean uploadBuildingFilesToOss(List<OssFileInfo> filesList, OssBatchUploadListener listener) {
        // Files upload one after another in list order, and a failure does not stop the loop. An
        // empty list returns true, since 0 equals 0.
        int totalSize = filesList.size();
        int successSize = 0;
        for (OssFileInfo ossFileInfo : filesList) {
            boolean uploadState = ossOperationManager.uploadSynchrFile(ossFileInfo.getBucketName(), ossFileInfo.getOssKey(), ossFileInfo.getLocalPath());
            if (uploadState) {
                successSize++;
                if (listener != null) {
                    // successSize is already incremented here. With 3 files, the first success
                    // reports 3 and 1, and a failure of the second reports 3 and 1 again. The OSS
                    // key is passed as the listener's fileName.
                    listener.uploadSingleFileFinish(true, totalSize, successSize, ossFileInfo.getLocalPath(), ossFileInfo.getOssKey());
                }

            } else {
                if (listener != null) {
                    listener.uploadSingleFileFinish(false, totalSize, successSize, ossFileInfo.getLocalPath(), ossFileInfo.getOssKey());
                }
            }
        }
        return totalSize == successSize;
    }

    public boolean uploadBuildingFileToOss(OssFileInfo fileInfo) {
        return ossOperationManager.uploadSynchrFile(fileInfo.getBucketName(), fileInfo.getOssKey(), fileInfo.getLocalPath());
    }

    /**
     * 删除指定的key（文件）
     *
     * @param bucketName
     * @param objectKey
     * @return 删除成功：true， 删除失败：false
     */
    public boolean syncDeleteOssFile(String bucketName, String objectKey) {
        return ossOperationManager.deleteOssFileSynchrTask(bucketName, objectKey);
    }

    /**
     * Builds bhouse/user/info_img/<userId>/. The trailing separator stops a prefix listing for
     * user 12 from also matching user 123.
     */
    public String getImageRemoteImgDir(String userId) {
        StringBuilder imgCollectionKeyBuilder = new StringBuilder(APP_STR);
        imgCollectionKeyBuilder.append(SEPARATOR).
                append(MODULE).
                append(SEPARATOR).
                append(INFO_IMG).
                append(SEPARATOR).
                append(userId);
        imgCollectionKeyBuilder.append(SEPARATOR);
        return imgCollectionKeyBuilder.toString();
    }

    /**
     * Uses the same layout under head_img, so user 12 gives bhouse/user/head_img/12/.
     */
    public final String getOssRemoteUserHeadDir(String userId) {
        return APP_STR + SEPARATOR + MODULE + SEPARATOR + HEADER_IMG + SEPARATOR + userId + SEPARATOR;
    }
}
