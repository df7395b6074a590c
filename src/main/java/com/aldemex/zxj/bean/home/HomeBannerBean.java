/*
 * Wraps a list of banner entries, each holding an image URL, a click URL, a name and three untyped
 * Object values. The entries are a non-static inner class, so each HomeBannerDetail instance is
 * tied to an enclosing HomeBannerBean. Creating one directly therefore needs an outer instance, as
 * in outer.new HomeBannerDetail().
 */
package com.aldemex.zxj.bean.home;

import java.util.ArrayList;

public class HomeBannerBean {

    /**
     * Null until setResult is called; getResult hands back the same list reference.
     */
    private ArrayList<HomeBannerDetail> result;

    public ArrayList<HomeBannerDetail> getResult() {
        return result;
    }

    public void setResult(ArrayList<HomeBannerDetail> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Delegates to the list's toString, which calls each HomeBannerDetail.toString, so one
        // call prints every entry; a null list prints as result=null.
        return "HomeBannerBean{" +
                "result=" + result +
                '}';
    }

    public class HomeBannerDetail {

        private String imgUrl;
        private String clickUrl;
        private String adName;
        /**
         * adTag, adNameSub and adIntro are plain Object values with no fixed type.
         */
        private Object adTag;
        private Object adNameSub;
        private Object adIntro;

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getAdName() {
            return adName;
        }

        public void setAdName(String adName) {
            this.adName = adName;
        }

        public Object getAdTag() {
            return adTag;
        }

        public void setAdTag(Object adTag) {
            this.adTag = adTag;
        }

        public Object getAdNameSub() {
            return adNameSub;
        }

        public void setAdNameSub(Object adNameSub) {
            this.adNameSub = adNameSub;
        }

        public Object getAdIntro() {
            return adIntro;
        }

        public void setAdIntro(Object adIntro) {
            this.adIntro = adIntro;
        }

        @Override
        public String toString() {
            return "HomeBannerBean{" +
                    "imgUrl='" + imgUrl + '\'' +
                    ", clickUrl=" + clickUrl +
                    ", adName='" + adName + '\'' +
                    ", adTag=" + adTag +
                    ", adNameSub=" + adNameSub +
                    ", adIntro=" + adIntro +
                    '}';
        }
    }
}
