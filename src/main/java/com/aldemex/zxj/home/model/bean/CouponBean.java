/*
 * Plain data holders for a list of coupon entries, built only from fields with getters and setters
 * and no logic of their own. A CouponBean carries its entries in one list, and each Detail
 * describes one coupon: its estate, goods, type, buying window, stock, countdown and interval
 * values, expiry state and how many the user owns. Nothing here validates, converts or links
 * values, so every rule about what a field may hold lives in whatever code fills and reads these
 * objects. HomePageContract.View receives the entries as a List of Detail.
 */
package com.aldemex.zxj.home.model.bean;

import java.util.List;

/**
 * Wrapper whose only content is the result list, so an empty response and an unset one look
 * different: an empty list versus null.
 */
public class CouponBean {

    /**
     * Null until setResult is called. The setter keeps the list reference it is given, so later
     * changes to that list show through getResult.
     */
    private List<Detail> result;

    public List<Detail> getResult() {
        return result;
    }

    public void setResult(List<Detail> result) {
        this.result = result;
    }

    /**
     * Static nested class, so a Detail can be created with no CouponBean instance;
     * HomePageContract.View.showCouponView takes a List of these directly.
     */
    public static class Detail {
        private String estateName;
        private String estateId;
        /**
         * The only wrapper-typed number here: it can be null. Reading it into a primitive long
         * unboxes it and throws NullPointerException when it is null.
         */
        private Long countTime;

        private String goodsName;
        private int id;
        private String giftContent;
        private String couponTypeDesc;
        private int couponType;
        private int couponFlag;
        private String buyStartTime;
        private String buyEndTime;
        private int stockQuantity;
        /**
         * The countdown is a long, while intervalSecond is an int and the day and hour parts are
         * Strings. Nothing in this class keeps these four values consistent with each other.
         */
        private long secKillSecond;
        private int intervalSecond;
        private String intervalDay;
        private String intervalHour;
        private int expireStatus;
        /**
         * Declared as Object, so the getter hands back whatever was stored. Callers must check its
         * runtime type before casting.
         */
        private Object status;
        private boolean ownFlag;
        private int ownNum;

        public String getEstateName() {
            return estateName;
        }

        public void setEstateName(String estateName) {
            this.estateName = estateName;
        }

        public String getEstateId() {
            return estateId;
        }

        public void setEstateId(String estateId) {
            this.estateId = estateId;
        }

        public Long getCountTime() {
            return countTime;
        }

        public void setCountTime(Long countTime) {
            this.countTime = countTime;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGiftContent() {
            return giftContent;
        }

        public void setGiftContent(String giftContent) {
            this.giftContent = giftContent;
        }

        public String getCouponTypeDesc() {
            return couponTypeDesc;
        }

        public void setCouponTypeDesc(String couponTypeDesc) {
            this.couponTypeDesc = couponTypeDesc;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public int getCouponFlag() {
            return couponFlag;
        }

        public void setCouponFlag(int couponFlag) {
            this.couponFlag = couponFlag;
        }

        public String getBuyStartTime() {
            return buyStartTime;
        }

        public void setBuyStartTime(String buyStartTime) {
            this.buyStartTime = buyStartTime;
        }

        public String getBuyEndTime() {
            return buyEndTime;
        }

        public void setBuyEndTime(String buyEndTime) {
            this.buyEndTime = buyEndTime;
        }

        public int getStockQuantity() {
            return stockQuantity;
        }

        public void setStockQuantity(int stockQuantity) {
            this.stockQuantity = stockQuantity;
        }

        public long getSecKillSecond() {
            return secKillSecond;
        }

        public void setSecKillSecond(long secKillSecond) {
            this.secKillSecond = secKillSecond;
        }

        public int getIntervalSecond() {
            return intervalSecond;
        }

        public void setIntervalSecond(int intervalSecond) {
            this.intervalSecond = intervalSecond;
        }

        public String getIntervalDay() {
            return intervalDay;
        }

        public void setIntervalDay(String intervalDay) {
            this.intervalDay = intervalDay;
        }

        public String getIntervalHour() {
            return intervalHour;
        }

        public void setIntervalHour(String intervalHour) {
            this.intervalHour = intervalHour;
        }

        public int getExpireStatus() {
            return expireStatus;
        }

        public void setExpireStatus(int expireStatus) {
            this.expireStatus = expireStatus;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public boolean isOwnFlag() {
            return ownFlag;
        }

        public void setOwnFlag(boolean ownFlag) {
            this.ownFlag = ownFlag;
        }

        public int getOwnNum() {
            return ownNum;
        }

        public void setOwnNum(int ownNum) {
            this.ownNum = ownNum;
        }

        /**
         * Lists the coupon fields from goodsName through ownNum. estateName, estateId and
         * countTime do not appear in the string. Null String fields print as 'null' inside quotes,
         * for example goodsName='null'.
         */
        @Override
        public String toString() {
            return "Detail{" +
                    "goodsName='" + goodsName + '\'' +
                    ", id=" + id +
                    ", giftContent='" + giftContent + '\'' +
                    ", couponTypeDesc='" + couponTypeDesc + '\'' +
                    ", couponType=" + couponType +
                    ", couponFlag=" + couponFlag +
                    ", buyStartTime='" + buyStartTime + '\'' +
                    ", buyEndTime='" + buyEndTime + '\'' +
                    ", stockQuantity=" + stockQuantity +
                    ", secKillSecond=" + secKillSecond +
                    ", intervalSecond=" + intervalSecond +
                    ", intervalDay='" + intervalDay + '\'' +
                    ", intervalHour='" + intervalHour + '\'' +
                    ", expireStatus=" + expireStatus +
                    ", status=" + status +
                    ", ownFlag=" + ownFlag +
                    ", ownNum=" + ownNum +
                    '}';
        }
    }
}
