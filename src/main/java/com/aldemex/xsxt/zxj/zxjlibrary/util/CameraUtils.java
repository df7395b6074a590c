package com.aldemex.xsxt.zxj.zxjlibrary.util;

/**
 * <pre>
 *     desc   : 相机相关工具类
 * </pre>
 */
public final class CameraUtils {
}
