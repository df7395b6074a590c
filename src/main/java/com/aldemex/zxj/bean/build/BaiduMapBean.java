package com.aldemex.zxj.bean.build;

/**
 * Text of one estate marker on the map: name, price and district.
 */
public class BaiduMapBean {

    public String name;
    public String price;
    public String place;

    /**
     * Public fields are set only here; there are no setters.
     */
    public BaiduMapBean(String name, String price, String place) {
        this.name = name;
        this.price = price;
        this.place = place;
    }
}
