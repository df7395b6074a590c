package com.aldemex.zxj.widget;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * A word-to-pinyin dictionary read from an asset file that the subclass names. Each line holds a
 * word, then its pinyin syllables, separated by whitespace, e.g. "重庆 CHONG QING". The file is
 * read on the first mapping() call.
 */
public abstract class CustomPinyinDict {
    private final Context mContext;
    private Map<String, String[]> mMapping;

    public CustomPinyinDict(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Name of the dictionary file in assets.
     */
    protected abstract String assetFileName();

    public synchronized Map<String, String[]> mapping() {
        if (mMapping == null) {
            mMapping = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    mContext.getAssets().open(assetFileName()), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length > 1) {
                        String[] pinyin = new String[parts.length - 1];
                        System.arraycopy(parts, 1, pinyin, 0, pinyin.length);
                        mMapping.put(parts[0], pinyin);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mMapping;
    }
}
