/*
 * Holds a city list result inside a CityListBeanDetail reached through getResult, split into three
 * lists: hot cities, overseas cities and a first-letter list. The three entry classes carry the
 * same eight values: id, cityName, firstLetter, isHot, dispOrder, abbreviation, hotOrder and
 * flag3d. They are still separate types, so a list of one cannot be assigned to a field of
 * another, and shared code must copy values across. hotOrder is an int only in HotCitysBean and an
 * Object in the other two, and none of the classes has sorting or lookup logic.
 */
package com.aldemex.zxj.bean.home;

import java.util.List;

public class CityListBean {

    /**
     * The whole payload sits in this one object; getResult returns null until setResult is called,
     * so callers must check it before reading any list.
     */
    private CityListBeanDetail result;

    public CityListBeanDetail getResult() {
        return result;
    }

    public void setResult(CityListBeanDetail result) {
        this.result = result;
    }

    public static class CityListBeanDetail {
        /**
         * Each of the three lists starts null and is replaced only through its setter, and each
         * getter returns the stored reference rather than a copy.
         */
        private List<HotCitysBean> hotCitys;

        // 海外城市
        private List<OverseasCitysBean> overseasCitys;

        private List<FirstLetterCitysBean> firstLetterCitys;

        public List<HotCitysBean> getHotCitys() {
            return hotCitys;
        }

        public void setHotCitys(List<HotCitysBean> hotCitys) {
            this.hotCitys = hotCitys;
        }

        public List<OverseasCitysBean> getOverseasCitys() {
            return overseasCitys;
        }

        public void setOverseasCitys(List<OverseasCitysBean> overseasCitys) {
            this.overseasCitys = overseasCitys;
        }

        public List<FirstLetterCitysBean> getFirstLetterCitys() {
            return firstLetterCitys;
        }

        public void setFirstLetterCitys(List<FirstLetterCitysBean> firstLetterCitys) {
            this.firstLetterCitys = firstLetterCitys;
        }

        public static class HotCitysBean {

            private int id;
            private String cityName;
            private String firstLetter;
            /**
             * isHot is a String, not a boolean, so tests on it must compare text; hotOrder and
             * dispOrder are separate ints that read 0 if never set.
             */
            private String isHot;
            private int dispOrder;
            private String abbreviation;
            private int hotOrder;
            private boolean flag3d;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getFirstLetter() {
                return firstLetter;
            }

            public void setFirstLetter(String firstLetter) {
                this.firstLetter = firstLetter;
            }

            public String getIsHot() {
                return isHot;
            }

            public void setIsHot(String isHot) {
                this.isHot = isHot;
            }

            public int getDispOrder() {
                return dispOrder;
            }

            public void setDispOrder(int dispOrder) {
                this.dispOrder = dispOrder;
            }

            public String getAbbreviation() {
                return abbreviation;
            }

            public void setAbbreviation(String abbreviation) {
                this.abbreviation = abbreviation;
            }

            public int getHotOrder() {
                return hotOrder;
            }

            public void setHotOrder(int hotOrder) {
                this.hotOrder = hotOrder;
            }

            public boolean isFlag3d() {
                return flag3d;
            }

            public void setFlag3d(boolean flag3d) {
                this.flag3d = flag3d;
            }

            @Override
            public String toString() {
                // Builds a debug string with String fields in single quotes and numbers bare; for
                // id 3 and cityName "A" it starts HotCitysBean{id=3, cityName='A', and a null
                // String prints as 'null'.
                return "HotCitysBean{" + "id=" + id + ", cityName='" + cityName + '\'' + ", firstLetter='" + firstLetter + '\'' + ", isHot='" + isHot + '\'' + ", dispOrder=" + dispOrder + ", abbreviation='" + abbreviation + '\'' + ", hotOrder=" + hotOrder + ", flag3d=" + flag3d + '}';
            }
        }

        /**
         * Has the same values as HotCitysBean except hotOrder, which is an Object here. Unlike the
         * other two entry classes it has no toString override, so printing it shows only the class
         * name and hash code.
         */
        public static class OverseasCitysBean {

            private int id;
            private String cityName;
            private String firstLetter;
            private String isHot;
            private int dispOrder;
            private String abbreviation;
            /**
             * Typed Object, unlike the int in HotCitysBean, so code handling both types must check
             * the runtime type before using it as a number.
             */
            private Object hotOrder;
            private boolean flag3d;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getFirstLetter() {
                return firstLetter;
            }

            public void setFirstLetter(String firstLetter) {
                this.firstLetter = firstLetter;
            }

            public String getIsHot() {
                return isHot;
            }

            public void setIsHot(String isHot) {
                this.isHot = isHot;
            }

            public int getDispOrder() {
                return dispOrder;
            }

            public void setDispOrder(int dispOrder) {
                this.dispOrder = dispOrder;
            }

            public String getAbbreviation() {
                return abbreviation;
            }

            public void setAbbreviation(String abbreviation) {
                this.abbreviation = abbreviation;
            }

            public Object getHotOrder() {
                return hotOrder;
            }

            public void setHotOrder(Object hotOrder) {
                this.hotOrder = hotOrder;
            }

            public boolean isFlag3d() {
                return flag3d;
            }

            public void setFlag3d(boolean flag3d) {
                this.flag3d = flag3d;
            }
        }

        /**
         * Entry type for the first-letter list; field for field it matches OverseasCitysBean,
         * including the Object-typed hotOrder, but it also has a toString override.
         */
        public static class FirstLetterCitysBean {

            private int id;
            private String cityName;
            private String firstLetter;
            private String isHot;
            /**
             * dispOrder is an int with default 0, so when a list is sorted by it, an entry never
             * given an order ties with any other unset entry.
             */
            private int dispOrder;
            private String abbreviation;
            private Object hotOrder;
            private boolean flag3d;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getFirstLetter() {
                return firstLetter;
            }

            public void setFirstLetter(String firstLetter) {
                this.firstLetter = firstLetter;
            }

            public String getIsHot() {
                return isHot;
            }

            public void setIsHot(String isHot) {
                this.isHot = isHot;
            }

            public int getDispOrder() {
                return dispOrder;
            }

            public void setDispOrder(int dispOrder) {
                this.dispOrder = dispOrder;
            }

            public String getAbbreviation() {
                return abbreviation;
            }

            public void setAbbreviation(String abbreviation) {
                this.abbreviation = abbreviation;
            }

            public Object getHotOrder() {
                return hotOrder;
            }

            public void setHotOrder(Object hotOrder) {
                this.hotOrder = hotOrder;
            }

            public boolean isFlag3d() {
                return flag3d;
            }

            public void setFlag3d(boolean flag3d) {
                this.flag3d = flag3d;
            }

            @Override
            public String toString() {
                // Same layout as HotCitysBean.toString but labelled FirstLetterCitysBean; hotOrder
                // is printed through its own toString, or as null when unset.
                return "FirstLetterCitysBean{" + "id=" + id + ", cityName='" + cityName + '\'' + ", firstLetter='" + firstLetter + '\'' + ", isHot='" + isHot + '\'' + ", dispOrder=" + dispOrder + ", abbreviation='" + abbreviation + '\'' + ", hotOrder=" + hotOrder + ", flag3d=" + flag3d + '}';
            }
        }
    }
}
