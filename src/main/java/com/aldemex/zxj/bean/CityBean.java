package com.aldemex.zxj.bean;

/**
 * One city of the A-Z list of the city picker.
 */
public class CityBean extends BaseIndexPinyinBean {

    private String city;
    private int id;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getTarget() {
        // The city name is the text, though it is not converted, since isNeedToPinyin returns
        // false.
        return city;
    }

    /**
     * The pinyin key comes from the city's abbreviation, set by the picker.
     */
    @Override
    public boolean isNeedToPinyin() {
        return false;
    }
}
