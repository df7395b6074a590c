package com.aldemex.xsxt.zxj.zxjlibrary.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.aldemex.xsxt.zxj.zxjlibrary.oss.OSSImageDownloader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Universal Image Loader set-up: the loader's configuration, made once at application start, and
 * the display options that lists and banners use.
 */
public class DisplayImageOptionsCfg {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final DisplayImageOptionsCfg INSTANCE = new DisplayImageOptionsCfg();

    /**
     * Upper bound of the disk cache, in bytes.
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;

    private DisplayImageOptionsCfg() {
    }

    public static DisplayImageOptionsCfg getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any displayImage call; ImageLoader ignores a second init.
     */
    public void initImageLoader(Context context) {
        // The application context keeps no activity alive in the loader, which lasts for the
        // process; thread priority NORM_PRIORITY - 2 is 3, below the UI thread's 5; the disk cache
        // holds 52428800 bytes in files named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(DISK_CACHE_SIZE)
                // The newest request first, so rows scrolled into view load before those left behind.
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // OSS://<key> URIs are fetched through a presigned URL.
                .imageDownloader(new OSSImageDownloader(context))
                .build();
        // Since a second init is ignored, a change made here only takes effect in a new process.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Options that show resId while loading, for an empty URL and on failure, and cache the image
     * in memory and on disk.
     */
    public DisplayImageOptions getOptions(int resId) {
        // A new object on each call. RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888,
        // halving memory but dropping transparency; considerExifParams rotates JPEGs by their EXIF
        // orientation.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
