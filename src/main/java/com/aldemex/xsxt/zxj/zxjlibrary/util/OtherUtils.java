package com.aldemex.xsxt.zxj.zxjlibrary.util;

import java.util.List;

/**
 * <pre>
 *     desc   : OtherUtils
 * </pre>
 */

public class OtherUtils {
    /**
     * 返回集合的大小
     *
     * @param list 集合
     */
    public static int listSize(List<?> list) {
        // A null list is reported as size 0 instead of throwing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }
    /**
     * 通过索引返回集合的元素
     *
     * @param list  集合
     * @param index 索引
     */
    public static <T> T getElement(List<T> list, int index) {
        // A null list yields null, but an index outside a non-null list still throws
        // IndexOutOfBoundsException.
        if (list == null) {
            return null;
        }
        return list.get(index);
    }
}
