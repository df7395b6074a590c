package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * <pre>
 *     desc   : 图片相关工具类
 * </pre>
 */
public final class ImageUtils {

    private ImageUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * bitmap 转 byteArr
     *
     * @param bitmap bitmap 对象
     * @param format 格式
     * @return 字节数组，bitmap 为 null 时返回 null
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        // A null bitmap gives null rather than an empty array.
        if (bitmap == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the top of the 0 to 100 range; the whole compressed image stays in
        // memory.
        bitmap.compress(format, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 计算采样大小：宽和高都不小于目标尺寸的最大 2 的幂
     *
     * @param options   已解析出 outWidth / outHeight 的选项
     * @param maxWidth  目标宽
     * @param maxHeight 目标高
     * @return 采样大小，至少为 1
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Halves while the next halving still stays at or above both targets, e.g. 1452x810 with
        // 726x405 gives 2.
        while ((width /= 2) >= maxWidth && (height /= 2) >= maxHeight) {
            // The result is always a power of two and at least 1, e.g. 1, 2, 4 or 8.
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
