/*
 * Holds a list of DetailInfoBean entries, each with two strings, textName and realName. The list
 * and both strings start as null until their setters are called.
 */
package com.aldemex.zxj.bean;

import java.util.List;


public class PersonalInfoBean {
    private List<DetailInfoBean> basicInfo;

    /**
     * Returns null until setBasicInfo is called; otherwise it returns the stored list itself, so
     * changes to it change this bean.
     */
    public List<DetailInfoBean> getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(List<DetailInfoBean> basicInfo) {
        this.basicInfo = basicInfo;
    }

    public static class DetailInfoBean {


        private String textName;
        private String realName;


        public String getTextName() {
            return textName;
        }

        public void setTextName(String textName) {
            this.textName = textName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
