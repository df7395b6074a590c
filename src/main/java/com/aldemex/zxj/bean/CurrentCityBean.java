/*
 * Wraps a single text value; setTxt returns this so calls can be chained.
 */
package com.aldemex.zxj.bean;

public class CurrentCityBean {

    private String txt;

    public CurrentCityBean(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }

    public CurrentCityBean setTxt(String txt) {
        this.txt = txt;
        return this;
    }
}
