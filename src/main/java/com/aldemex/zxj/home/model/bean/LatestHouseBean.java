/*
 * Holds one estate record returned as a single result rather than a list: identity, price text,
 * media links, address, opening and phase status, city and two string lists of tags. The outer
 * LatestHouseBean is only a wrapper for that record, and HomePageContract.View.showLatestHouseView
 * receives the wrapper whole. Every member is a plain getter or setter, apart from toString. No
 * field is checked or derived from another, so a null or empty value passes through unchanged to
 * whoever reads it.
 */
package com.aldemex.zxj.home.model.bean;

import java.util.List;

public class LatestHouseBean {

    /**
     * Null until setResult is called. A caller of getResult().getEstateName() on an unset bean
     * gets a NullPointerException.
     */
    private Detail result;

    public Detail getResult() {
        return result;
    }

    public void setResult(Detail result) {
        this.result = result;
    }

    /**
     * An inner class, not a static one. By the Java language rules, each Detail belongs to an
     * enclosing LatestHouseBean instance and must be created as outer.new Detail(). This differs
     * from CouponBean.Detail, which is static.
     */
    public class Detail {
        private String estateId;
        private String estateName;
        private String estatePrice;
        /**
         * Stored as a plain int with no range check. Its default is 0 until set, and the bean
         * itself attaches no meaning to any value.
         */
        private int focusFlag;
        private String videoCoverUrl;
        private String firstImgUrl;
        private String estate3d;
        /**
         * Typed as Object while the cover and image links are Strings. Callers must check what was
         * stored before treating it as text.
         */
        private Object videoUrl;
        private String estateAddr;
        private String openingTime;
        private String orderTableStatus;
        private String phaseStatus;
        private String phaseStatusTran;
        /**
         * A numeric id kept beside a String cityName. Nothing here ties the two together or checks
         * that they match.
         */
        private int cityId;
        private String cityName;
        private String busAddress;
        /**
         * Both lists are null until set. Their setters keep the caller's reference without
         * copying, so edits to the list the caller passed in show through the getters.
         */
        private List<String> estateTag;
        private List<String> estateMarket;

        public String getEstateId() {
            return estateId;
        }

        public void setEstateId(String estateId) {
            this.estateId = estateId;
        }

        public String getEstateName() {
            return estateName;
        }

        public void setEstateName(String estateName) {
            this.estateName = estateName;
        }

        public String getEstatePrice() {
            return estatePrice;
        }

        public void setEstatePrice(String estatePrice) {
            this.estatePrice = estatePrice;
        }

        public int getFocusFlag() {
            return focusFlag;
        }

        public void setFocusFlag(int focusFlag) {
            this.focusFlag = focusFlag;
        }

        public String getVideoCoverUrl() {
            return videoCoverUrl;
        }

        public void setVideoCoverUrl(String videoCoverUrl) {
            this.videoCoverUrl = videoCoverUrl;
        }

        public String getFirstImgUrl() {
            return firstImgUrl;
        }

        public void setFirstImgUrl(String firstImgUrl) {
            this.firstImgUrl = firstImgUrl;
        }

        public String getEstate3d() {
            return estate3d;
        }

        public void setEstate3d(String estate3d) {
            this.estate3d = estate3d;
        }

        public Object getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(Object videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getEstateAddr() {
            return estateAddr;
        }

        public void setEstateAddr(String estateAddr) {
            this.estateAddr = estateAddr;
        }

        public String getOpeningTime() {
            return openingTime;
        }

        public void setOpeningTime(String openingTime) {
            this.openingTime = openingTime;
        }

        public String getOrderTableStatus() {
            return orderTableStatus;
        }

        public void setOrderTableStatus(String orderTableStatus) {
            this.orderTableStatus = orderTableStatus;
        }

        public String getPhaseStatus() {
            return phaseStatus;
        }

        public void setPhaseStatus(String phaseStatus) {
            this.phaseStatus = phaseStatus;
        }

        public String getPhaseStatusTran() {
            return phaseStatusTran;
        }

        public void setPhaseStatusTran(String phaseStatusTran) {
            this.phaseStatusTran = phaseStatusTran;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getBusAddress() {
            return busAddress;
        }

        public void setBusAddress(String busAddress) {
            this.busAddress = busAddress;
        }

        public List<String> getEstateTag() {
            return estateTag;
        }

        public void setEstateTag(List<String> estateTag) {
            this.estateTag = estateTag;
        }

        public List<String> getEstateMarket() {
            return estateMarket;
        }

        public void setEstateMarket(List<String> estateMarket) {
            this.estateMarket = estateMarket;
        }

        /**
         * Prints every field in declaration order. The two lists appear through their own
         * toString, for example [a, b], and print as null when unset.
         */
        @Override
        public String toString() {
            return "Detail{" +
                    "estateId='" + estateId + '\'' +
                    ", estateName='" + estateName + '\'' +
                    ", estatePrice='" + estatePrice + '\'' +
                    ", focusFlag=" + focusFlag +
                    ", videoCoverUrl='" + videoCoverUrl + '\'' +
                    ", firstImgUrl='" + firstImgUrl + '\'' +
                    ", estate3d='" + estate3d + '\'' +
                    ", videoUrl=" + videoUrl +
                    ", estateAddr='" + estateAddr + '\'' +
                    ", openingTime='" + openingTime + '\'' +
                    ", orderTableStatus='" + orderTableStatus + '\'' +
                    ", phaseStatus='" + phaseStatus + '\'' +
                    ", phaseStatusTran='" + phaseStatusTran + '\'' +
                    ", cityId=" + cityId +
                    ", cityName='" + cityName + '\'' +
                    ", busAddress='" + busAddress + '\'' +
                    ", estateTag=" + estateTag +
                    ", estateMarket=" + estateMarket +
                    '}';
        }
    }

}
