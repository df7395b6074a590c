package com.aldemex.zxj.widget;

import android.content.Context;

/**
 * A word-to-pinyin dictionary kept in an asset file that the subclass names.
 */
public abstract class CustomPinyinDict {

    /**
     * The context is not kept; subclasses only supply the asset name.
     */
    public CustomPinyinDict(Context context) {
    }

    /**
     * Name of the dictionary file in assets.
     */
    protected abstract String assetFileName();
}
