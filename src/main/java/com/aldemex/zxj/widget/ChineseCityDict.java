/*
 * A single pinyin dictionary for the process, using the cncity.txt asset name and built lazily on
 * the first getInstance call. A null context always throws; later calls return the first instance
 * and ignore their context.
 */
package com.aldemex.zxj.widget;

import android.annotation.SuppressLint;
import android.content.Context;

public class ChineseCityDict extends CustomPinyinDict {

    @SuppressLint("StaticFieldLeak")
    private static volatile ChineseCityDict singleton = null;

    @Override
    protected String assetFileName() {
        return "cncity.txt";
    }

    private ChineseCityDict(Context context) {
        super(context);
    }

    public static ChineseCityDict getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        // Double-checked locking: the volatile field makes the built instance visible to other
        // threads, and the inner check stops a second construction.
        if (singleton == null) {
            synchronized (ChineseCityDict.class) {
                if (singleton == null) {
                    singleton = new ChineseCityDict(context);
                }
            }
        }
        return singleton;
    }

}
