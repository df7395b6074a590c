/*
 * Closes any number of streams in one call, skipping null entries, and prints each close failure
 * instead of rethrowing it so the loop still closes the rest.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * <pre>
 *     desc   : 关闭相关工具类
 * </pre>
 */
public final class CloseUtils {

    private CloseUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 关闭 IO，null 会被跳过
     *
     * @param closeables closeables
     */
    public static void closeIO(Closeable... closeables) {
        // A null array, as from closeIO((Closeable[]) null), returns at once.
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
