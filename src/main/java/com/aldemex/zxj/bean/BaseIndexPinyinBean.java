package com.aldemex.zxj.bean;

import com.aldemex.zxj.widget.ISuspensionInterface;

/**
 * Base of the items of an indexed list: baseIndexPinyin is the key the list is sorted by and
 * baseIndexTag the letter shown in the index bar and the floating header.
 */
public abstract class BaseIndexPinyinBean implements ISuspensionInterface {

    /**
     * Both may be null until set; getSuspensionTag returns baseIndexTag as it is, null included.
     */
    private String baseIndexTag;
    private String baseIndexPinyin;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    /**
     * Setters return this so that tag and pinyin can be set in one chain.
     */
    public BaseIndexPinyinBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /**
     * The text converted to pinyin when isNeedToPinyin is true.
     */
    public abstract String getTarget();

    /**
     * Items whose pinyin key is set by hand return false.
     */
    public boolean isNeedToPinyin() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        // Every item asks for the floating header; a subclass overrides this to opt out.
        return true;
    }
}
