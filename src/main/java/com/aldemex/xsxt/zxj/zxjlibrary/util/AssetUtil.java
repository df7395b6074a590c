/*
 * Reads a UTF-8 text file from assets into one string; on a read failure it prints the error and
 * returns what was read so far.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * <pre>
 *     desc   : assets 文件读取
 * </pre>
 */
public class AssetUtil {

    /**
     * 读取 assets 下的文本（json）文件
     *
     * @param context  上下文
     * @param fileName assets 下的文件名
     * @return 文件内容，读取失败时返回已读到的部分（可能为 ""）
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped, not appended, so lines "{" and "}" give "{}".
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // closeIO skips the null reader left when open throws.
            CloseUtils.closeIO(reader);
        }
        return builder.toString();
    }
}
