/*
 * Holds one selectable option: the constructor sets its position, text and checked state, while id
 * stays null until the public field is assigned directly.
 */
package com.aldemex.zxj.bean.service;

/**
 * Description :  筛选页面中可选择的数据项
 * PackageName :  com.aldemex.zxj.bean.service
 */
public class SelectHouseBean {
    public String id;     //根据该值跟后台交互
    public int pos;     //在父列表中的位置
    public String content; //要显示的内容
    public boolean isChecked;//是否选中

    public SelectHouseBean(int pos, String content, boolean isChecked) {
        this.pos = pos;
        this.content = content;
        this.isChecked = isChecked;
    }
}
