package com.aldemex.xsxt.zxj.zxjlibrary.util;

/**
 * <pre>
 *     desc   : 文件IO读写进度
 * </pre>
 */
public interface FileReadWriteProgressListener {
    /**
     * 读取读取/写入进度
     *
     * @param currentSize 当前进度
     * @param maxSize     总进度
     */
    void readWriteProgress(long currentSize, long maxSize);
}
