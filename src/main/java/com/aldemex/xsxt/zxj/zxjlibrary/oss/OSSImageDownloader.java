package com.aldemex.xsxt.zxj.zxjlibrary.oss;

import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseAppData;

import java.io.IOException;
import java.io.InputStream;

public class OSSImageDownloader extends BaseImageDownloader {
    public static final String OssScheme = "OSS://";

    public OSSImageDownloader(Context context) {
        super(context);
    }

    public OSSImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        InputStream iStream;
        if (imageUri != null && imageUri.startsWith(OssScheme)) {
            imageUri = imageUri.substring(OssScheme.length());
            String tempUrl = null;
            // If signing fails the error is only printed and the link stays null, which is then
            // handed to getStreamFromNetwork.
            try {
                tempUrl = OssFileHelper.getInstance().getOssObjectTokenUrl(BaseAppData.getInstance().getOssBucketName(), imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            iStream = getStreamFromNetwork(tempUrl, extra);
        } else {
            Log.d("download", "sure imageloader set option extra object");
            // Any other unknown scheme goes to the base downloader.
            iStream = super.getStreamFromOtherSource(imageUri, extra);
        }

        return iStream;
    }
}
