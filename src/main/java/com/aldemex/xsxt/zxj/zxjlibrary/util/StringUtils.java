package com.aldemex.xsxt.zxj.zxjlibrary.util;

/**
 * <pre>
 *     desc   : 字符串相关工具类
 * </pre>
 */
public final class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断字符串是否为 null 或长度为 0
     *
     * @param s 待校验字符串
     * @return true 为空，false 不为空
     */
    public static boolean isEmpty(CharSequence s) {
        // Whitespace counts as content here. Use isNotEmpty with trim to treat "  " as empty.
        return s == null || s.length() == 0;
    }

    /**
     * 判断字符串是否不为空
     *
     * @param s    待校验字符串
     * @param trim true 时先去掉首尾空白再判断，"  " 视为空
     * @return true 不为空，false 为空
     */
    public static boolean isNotEmpty(String s, boolean trim) {
        if (s == null) return false;
        // trim removes only leading and trailing characters up to U+0020.
        return (trim ? s.trim() : s).length() > 0;
    }
}
