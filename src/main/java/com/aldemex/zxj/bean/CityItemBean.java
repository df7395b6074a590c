package com.aldemex.zxj.bean;

import java.util.List;

/**
 * A header block of the city picker holding a grid of city names; it is not sorted by pinyin.
 */
public class CityItemBean extends BaseIndexPinyinBean {

    private List<String> cityList;

    public List<String> getCityList() {
        return cityList;
    }

    @Override
    public String getTarget() {
        // The block has no single name, so this is null; isNeedToPinyin returns false for it.
        return null;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }
}
