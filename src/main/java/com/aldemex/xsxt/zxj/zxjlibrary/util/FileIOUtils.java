/*
 * Copies an input stream into a file through Okio and reports the running byte count against the
 * given total after each chunk; the sink is closed in finally, while the input stream is left to
 * the caller.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * <pre>
 *     desc   : 文件读写相关工具类
 * </pre>
 */
public final class FileIOUtils {

    /**
     * Upper bound, in bytes, on what one read moves into the buffer; a read may return fewer.
     */
    private static final long SEGMENT_SIZE = 8 * 1024;

    private FileIOUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 通过 Okio 缓冲把输入流写入文件（覆盖已有文件），输入流由调用者关闭
     *
     * @param contentLength 内容总长度，用于进度回调
     * @param is            输入流
     * @param filePath      目标文件路径，不存在的父目录会被创建
     * @param listener      进度监听，可为 null
     * @throws IOException 读写失败
     */
    public static void writeInputstreamToFileByOkioBuffer(long contentLength, InputStream is, String filePath,
                                                          FileReadWriteProgressListener listener) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Source source = Okio.source(is);
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        try {
            Buffer buffer = new Buffer();
            long current = 0;
            long read;
            while ((read = source.read(buffer, SEGMENT_SIZE)) != -1) {
                // Writing the read bytes drains the buffer, so it is empty again at the next read.
                sink.write(buffer, read);
                current += read;
                if (listener != null) {
                    // The listener gets cumulative bytes, e.g. 16384 after two full 8192-byte
                    // reads, with contentLength passed through as given.
                    listener.readWriteProgress(current, contentLength);
                }
            }
            sink.flush();
        } finally {
            CloseUtils.closeIO(sink);
        }
    }
}
