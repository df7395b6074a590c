package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * <pre>
 *     desc   : utils about nullable object
 * </pre>
 */
public final class EmptyUtils {

    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Returns true if the object is empty.
     * <ul>
     * <li>{@link String}</li>
     * <li>{@link Collection}</li>
     * <li>{@link Map}</li>
     * <li>{@code Array}</li>
     * <li>{@link SimpleArrayMap}</li>
     * <li>{@link SparseArray}</li>
     * <li>{@link SparseBooleanArray}</li>
     * <li>{@link SparseIntArray}</li>
     * <li>{@link SparseLongArray}</li>
     * <li>{@link LongSparseArray}</li>
     * <li>{@link android.util.LongSparseArray}</li>
     * </ul>
     *
     * @param o The object.
     * @return <tt>true</tt> if the object is empty<br><tt>false</tt> otherwise.
     */
    public static boolean isEmpty(Object o) {
        // Null counts as empty. Any type not tested below, such as a StringBuilder, is never
        // empty.
        if (o == null) {
            return true;
        } else if (o instanceof String && o.toString().length() == 0) {
            return true;
        } else if (o.getClass().isArray() && Array.getLength(o) == 0) {
            return true;
        } else if (o instanceof Collection && ((Collection) o).isEmpty()) {
            return true;
        } else if (o instanceof Map && ((Map) o).isEmpty()) {
            return true;
        } else if (o instanceof SimpleArrayMap && ((SimpleArrayMap) o).isEmpty()) {
            return true;
        } else if (o instanceof SparseArray && ((SparseArray) o).size() == 0) {
            return true;
        } else if (o instanceof SparseBooleanArray && ((SparseBooleanArray) o).size() == 0) {
            return true;
        } else if (o instanceof SparseIntArray && ((SparseIntArray) o).size() == 0) {
            return true;
        } else if (Build.VERSION.SDK_INT >= 18
                && o instanceof SparseLongArray
                && ((SparseLongArray) o).size() == 0) {
            return true;
        } else if (o instanceof LongSparseArray
                && ((LongSparseArray) o).size() == 0) {
            return true;
        } else if (Build.VERSION.SDK_INT >= 16
                && o instanceof android.util.LongSparseArray
                && ((android.util.LongSparseArray) o).size() == 0) {
            return true;
        }
        // Reached for every non-empty container and for any unlisted type.
        return false;
    }

    /**
     * Returns true if the object is not empty.
     *
     * @param o The object.
     * @return true if the object is not empty<br>false otherwise.
     * @see #isEmpty(Object)
     */
    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }
}
