package com.aldemex.xsxt.zxj.zxjlibrary.oss;

import com.aldemex.xsxt.zxj.zxjlibrary.model.OSSInfos;
import com.aldemex.xsxt.zxj.zxjlibrary.model.OssFileInfo;
import com.aldemex.zxj.TestSupport;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.ObjectStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** S6: the library's OSS file service against the stand-in storage, with STS keys from /ossSvc/getOssInfo. */
@RunWith(RobolectricTestRunner.class)
public class OssFileServiceTest extends TestSupport {

    @Test
    public void uploadListDownloadWithMd5CheckAndDelete() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File local = new File(dir, "card.jpg");
        byte[] bytes = "a bank card photo".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(local);
        out.write(bytes);
        out.close();
        OssFileHelper helper = OssFileHelper.getInstance();
        String bucket = ObjectStore.BUCKET;
        String key = helper.getImageRemoteImgDir("10001") + "card.jpg";

        final List<String> uploaded = new ArrayList<>();
        assertTrue(helper.uploadBuildingFilesToOss(Collections.singletonList(new OssFileInfo(local.getPath(), key, bucket)),
                new OssBatchUploadListener() {
                    @Override
                    public void uploadSingleFileFinish(boolean success, int total, int successCount, String localPath, String ossKey) {
                        uploaded.add(success + ":" + ossKey);
                    }
                }));
        assertEquals(Collections.singletonList("true:" + key), uploaded);

        OssOperationManager manager = new OssOperationManager(new GetOssConfigCallback() {
            @Override
            public OSSInfos initOssConfig() {
                return OssFileHelper.getOssInfo();
            }
        });
        List<OSSObjectSummary> listed = manager.getSynchrOssEveryFiles(bucket,
                new OssListFilter(helper.getImageRemoteImgDir("10001"))).getOssResult().getObjectSummaries();
        assertEquals(1, listed.size());
        assertEquals(key, listed.get(0).getKey());

        File copy = new File(dir, "copy.jpg");
        assertTrue(manager.downloadSynchrOssFile(bucket, key, copy.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        assertTrue(helper.syncDeleteOssFile(bucket, key));
        assertNull(server().storage.get(bucket, key));
        // The object is gone: its download now fails.
        assertFalse(manager.downloadSynchrOssFile(bucket, key, new File(dir, "gone.jpg").getPath()));
    }
}
