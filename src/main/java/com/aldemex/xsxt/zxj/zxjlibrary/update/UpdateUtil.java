package com.aldemex.xsxt.zxj.zxjlibrary.update;

import android.content.Context;

import java.io.File;

/**
 * <pre>
 *     desc   : 更新相关工具类
 * </pre>
 */
public class UpdateUtil {

    /**
     * 获取新版本安装包的下载目录（cache/app），不存在时创建
     *
     * @param context 上下文
     * @return 下载目录
     */
    public static File getUpdateFile(Context context) {
        File dir = new File(context.getCacheDir(), DownConstant.FILE_PATH);
        if (!dir.exists()) {
            // The result of mkdirs is ignored; the directory is returned whether or not it could
            // be made.
            dir.mkdirs();
        }
        return dir;
    }
}
