/*
 * Holds the progress record for a single recommendation: city, clue and estate ids, names, status
 * and commission text, several long time values, customer names and count, phone and three boolean
 * flags. The outer bean wraps exactly one RecommendProgressDetail, and
 * HomePageContract.View.showRecommendProgressView receives the inner record directly. The inner
 * class has only accessors and no toString of its own.
 */
package com.aldemex.zxj.home.model.bean;

public class RecommendProgressBean {

    private RecommendProgressDetail result;

    public RecommendProgressDetail getResult() {
        return result;
    }

    public void setResult(RecommendProgressDetail result) {
        this.result = result;
    }

    /**
     * Prints result through RecommendProgressDetail.toString. That class does not override it, so
     * the output shows Object's class-name-and-hash form, not the field values.
     */
    @Override
    public String toString() {
        return "RecommendProgressBean{" +
                "result=" + result +
                '}';
    }

    public static class RecommendProgressDetail {
        /**
         * The three boolean flags follow two accessor patterns. isRead and isUpdate have
         * isIsRead/setIsRead and isIsUpdate/setIsUpdate, while isHide has isHide/setHide. Tools
         * that use JavaBeans naming therefore see the properties as isRead, isUpdate and hide.
         */
        private boolean isRead;
        private boolean isHide;

        private String cityName;
        /**
         * expireTime, updateDate and recommendTime are raw longs. No unit or epoch is fixed here,
         * and each reads 0 until set.
         */
        private long expireTime;
        private long updateDate;
        private int clueId;
        private int estateId;
        private int clueType;
        private String name;
        private String itemName;
        private String status;
        private String commission;
        private long recommendTime;
        /**
         * Typed as Object, unlike the String status next to it. Callers must check its runtime
         * type before casting.
         */
        private Object reason;
        /**
         * custNames and custCount are set independently. Nothing here keeps the count equal to the
         * number of names.
         */
        private String custNames;
        private int custCount;
        private boolean isUpdate;

        public boolean isHide() {
            return isHide;
        }

        public void setHide(boolean hide) {
            isHide = hide;
        }

        private String phone;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public boolean isIsRead() {
            return isRead;
        }

        public void setIsRead(boolean isRead) {
            this.isRead = isRead;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }

        public int getClueId() {
            return clueId;
        }

        public void setClueId(int clueId) {
            this.clueId = clueId;
        }

        public int getEstateId() {
            return estateId;
        }

        public void setEstateId(int estateId) {
            this.estateId = estateId;
        }

        public int getClueType() {
            return clueType;
        }

        public void setClueType(int clueType) {
            this.clueType = clueType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public long getRecommendTime() {
            return recommendTime;
        }

        public void setRecommendTime(long recommendTime) {
            this.recommendTime = recommendTime;
        }

        public Object getReason() {
            return reason;
        }

        public void setReason(Object reason) {
            this.reason = reason;
        }

        public String getCustNames() {
            return custNames;
        }

        public void setCustNames(String custNames) {
            this.custNames = custNames;
        }

        public int getCustCount() {
            return custCount;
        }

        public void setCustCount(int custCount) {
            this.custCount = custCount;
        }

        public boolean isIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
