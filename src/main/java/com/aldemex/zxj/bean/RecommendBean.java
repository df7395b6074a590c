package com.aldemex.zxj.bean;


/**
 * Plain holder for a name and its state text.
 */
public class RecommendBean {

    public String name;
    public String state;
}
