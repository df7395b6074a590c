/*
 * Checks the library's object-storage helpers against the test server's ObjectStore, with access
 * keys obtained through OssFileHelper.getOssInfo. The first test follows one PNG through upload,
 * listing, synchronous download, download through a presigned URL, loading by ImageLoader under
 * the OSS scheme, and deletion. The second test clears the shared static client and the login
 * token, and expects listing and directory deletion to fail without keys. It then uploads more
 * objects than one listing page holds and expects a directory delete to remove them all.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.oss;

import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseAppData;
import com.aldemex.xsxt.zxj.zxjlibrary.model.OSSInfos;
import com.aldemex.xsxt.zxj.zxjlibrary.model.OssFileInfo;
import com.aldemex.zxj.TestSupport;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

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
    public void uploadListDownloadWithMd5CheckPresignedUrlImageAndDelete() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File local = new File(dir, "card.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a blank 3×2 RGB image as PNG. Its width of 3 is checked again after ImageLoader
        // decodes it.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] bytes = png.toByteArray();
        FileOutputStream out = new FileOutputStream(local);
        out.write(bytes);
        out.close();
        OssFileHelper helper = OssFileHelper.getInstance();
        String bucket = ObjectStore.BUCKET;
        // The object key is the remote image directory for user 10001 with the file name appended.
        // The listing below uses the same directory as its prefix.
        String key = helper.getImageRemoteImgDir("10001") + "card.png";

        final List<String> uploaded = new ArrayList<>();
        // The listener records success and key for each finished file, so exactly one entry,
        // true:key, is expected.
        assertTrue(helper.uploadBuildingFilesToOss(Collections.singletonList(new OssFileInfo(local.getPath(), key, bucket)),
                new OssBatchUploadListener() {
                    @Override
                    public void uploadSingleFileFinish(boolean success, int total, int successCount, String localPath, String ossKey) {
                        uploaded.add(success + ":" + ossKey);
                    }
                }));
        assertEquals(Collections.singletonList("true:" + key), uploaded);

        // The manager gets its access keys through this callback, which here asks OssFileHelper
        // for them.
        OssOperationManager manager = new OssOperationManager(new GetOssConfigCallback() {
            @Override
            public OSSInfos initOssConfig() {
                return OssFileHelper.getOssInfo();
            }
        });
        // A listing filtered by the directory prefix should contain only the uploaded object.
        List<OSSObjectSummary> listed = manager.getSynchrOssEveryFiles(bucket,
                new OssListFilter(helper.getImageRemoteImgDir("10001"))).getOssResult().getObjectSummaries();
        assertEquals(1, listed.size());
        assertEquals(key, listed.get(0).getKey());

        File copy = new File(dir, "copy.jpg");
        // The downloaded copy must match the uploaded bytes exactly, even though its name ends in
        // .jpg.
        assertTrue(manager.downloadSynchrOssFile(bucket, key, copy.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        // The presigned URL downloads it too, and the app's ImageLoader shows it as an OSS://<key> image.
        File viaUrl = new File(dir, "url.png");
        // The presigned URL is opened with a plain URL stream, with no storage client and no keys.
        Files.copy(new URL(helper.getOssObjectTokenUrl(bucket, key)).openStream(), viaUrl.toPath());
        assertArrayEquals(bytes, Files.readAllBytes(viaUrl.toPath()));
        // The OSS scheme prefix makes ImageLoader fetch the key through OSSImageDownloader. A
        // width of 3 shows that the PNG was decoded.
        assertEquals(3, ImageLoader.getInstance().loadImageSync(OSSImageDownloader.OssScheme + key).getWidth());

        assertTrue(helper.syncDeleteOssFile(bucket, key));
        // After the delete, the server's storage has no object under the bucket and key.
        assertNull(server().storage.get(bucket, key));
        // The object is gone: its download now fails.
        assertFalse(manager.downloadSynchrOssFile(bucket, key, new File(dir, "gone.jpg").getPath()));
    }

    /** Logged out, the token and OSS keys are gone and a listing fails; with keys, a directory is deleted whole. */
    @Test
    public void loggedOutListingFailsAndDirectoryDeleteCoversEveryPage() throws Exception {
        // oss is a static field, so it is set with a null target. Clearing it makes the next
        // manager build its client anew.
        Field client = OssOperationManager.class.getDeclaredField("oss");
        client.setAccessible(true);
        client.set(null, null); // as in a fresh process, no client is built yet
        // A token is set first, so the check below shows that clearUserInfo(true) really empties
        // it.
        BaseAppData.getInstance().setToken("token-1");
        BaseAppData.getInstance().clearUserInfo(true);
        assertEquals("", BaseAppData.getInstance().getToken());
        // A callback that returns null leaves the manager without keys. The listing then reports
        // an error, and the directory delete returns false.
        OssOperationManager keyless = new OssOperationManager(() -> null); // no STS info to be had
        assertTrue(keyless.getSynchrOssEveryFiles(ObjectStore.BUCKET, new OssListFilter("dir/")).isError());
        assertFalse(keyless.deleteOssDirSynchrTask(ObjectStore.BUCKET, "dir/"));

        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "one.txt");
        Files.write(local.toPath(), "1".getBytes("UTF-8"));
        List<OssFileInfo> files = new ArrayList<>();
        // Indices 0 to 100 give 101 keys, dir/0 to dir/100, all uploaded from the same one-byte
        // file. A full directory delete must therefore go on to a second listing page.
        for (int i = 0; i <= 100; i++) { // one more than a listing page holds
            files.add(new OssFileInfo(local.getPath(), "dir/" + i, ObjectStore.BUCKET));
        }
        // A null listener is accepted for a batch upload; only the boolean result is checked.
        assertTrue(OssFileHelper.getInstance().uploadBuildingFilesToOss(files, null));
        OssOperationManager manager = new OssOperationManager(OssFileHelper::getOssInfo);
        assertTrue(manager.deleteOssDirSynchrTask(ObjectStore.BUCKET, "dir/"));
        // An empty listing after the delete shows that objects on the second page were deleted
        // too.
        assertTrue(manager.getSynchrOssEveryFiles(ObjectStore.BUCKET, new OssListFilter("dir/")).getOssResult().getObjectSummaries().isEmpty());
    }
}
