/*
 * Holds the reply that lists customers the user recommended, as plain data in three nested levels.
 * The outer object has a ResultBean with a count, a page figure and a list of RowsBean, each of
 * which is one recommendation record. Each method only stores or returns its field. Reference
 * fields stay null until set, and primitives default to 0 or false, so an unset field looks the
 * same as a zero or false value.
 */
package com.aldemex.zxj.bean.myfrg;

import java.util.List;

/**
 * Description :  我向外推荐的客户
 * PackageName :  com.aldemex.zxj.bean.myfrg
 */
public class MyFrgRecommendBean {

    private ResultBean result;
    /**
     * Unlike the Object message in MyAttentionBean, this one is a String, so callers can read it
     * directly but must still handle null.
     */
    private String message;
    /**
     * Code and success are set independently, and nothing here checks that they agree.
     */
    private int code;
    private boolean success;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class ResultBean {

        /**
         * Not derived from rows; a reply may report a total larger than the number of rows it
         * carries.
         */
        private int total;
        private Object totlePage;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public Object getTotlePage() {
            return totlePage;
        }

        public void setTotlePage(Object totlePage) {
            this.totlePage = totlePage;
        }

        /**
         * Returns the live list, not a copy, so changes made through it are visible to every
         * holder of this bean.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One recommendation record, mixing typed fields with several Object fields that keep
         * whatever value was set.
         */
        public static class RowsBean {

            /**
             * An int here, while estateId just below is Object and the estateId in MyAttentionBean
             * is a String, so ids of these two beans cannot be compared without conversion.
             */
            private int clueId;
            private String name;
            private String phone;
            private String estateName;
            private Object estateId;
            private String cityName;
            private String cityId;
            /**
             * Like expireTime and updateDate, this is a raw long stored unchanged; no unit or date
             * conversion happens in this class.
             */
            private long recommendDate;
            private String status;
            /**
             * An int rather than a boolean, so any int value can be stored; callers must decide
             * which values they treat as valid.
             */
            private int isValid;
            /**
             * Commission is kept as text, so summing or formatting it needs parsing by the caller.
             */
            private String commission;
            private int clueType;
            /**
             * A plain int with no range check, default 0 when unset.
             */
            private int sex;
            private Object saleName;
            private Object saleComp;
            private Object salePhone;
            /**
             * A String, unlike salePhone, which is typed Object.
             */
            private String itemPhone;
            private Object reason;
            private Object comment;
            private long expireTime;
            private Object progress;
            private Object follow;
            /**
             * Kept separately from expireTime; nothing here derives one from the other, so the two
             * can disagree.
             */
            private int expireDay;
            /**
             * Named with an "is" prefix, so its accessors become isIsRead and setIsRead; renaming
             * the field without them changes the method names callers rely on.
             */
            private boolean isRead;
            private long updateDate;
            /**
             * A boolean, apart from the Object field follow above; the two are set through
             * separate setters and never synced.
             */
            private boolean isFollow;

            /**
             * The updateDate accessors sit before the others but work the same way, storing and
             * returning the raw long.
             */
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

            public boolean isIsRead() {
                return isRead;
            }

            public void setIsRead(boolean isRead) {
                this.isRead = isRead;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getEstateName() {
                return estateName;
            }

            public void setEstateName(String estateName) {
                this.estateName = estateName;
            }

            public Object getEstateId() {
                return estateId;
            }

            public void setEstateId(Object estateId) {
                this.estateId = estateId;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public long getRecommendDate() {
                return recommendDate;
            }

            public void setRecommendDate(long recommendDate) {
                this.recommendDate = recommendDate;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getIsValid() {
                return isValid;
            }

            public void setIsValid(int isValid) {
                this.isValid = isValid;
            }

            public String getCommission() {
                return commission;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }

            public int getClueType() {
                return clueType;
            }

            public void setClueType(int clueType) {
                this.clueType = clueType;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public Object getSaleName() {
                return saleName;
            }

            public void setSaleName(Object saleName) {
                this.saleName = saleName;
            }

            public Object getSaleComp() {
                return saleComp;
            }

            public void setSaleComp(Object saleComp) {
                this.saleComp = saleComp;
            }

            public Object getSalePhone() {
                return salePhone;
            }

            public void setSalePhone(Object salePhone) {
                this.salePhone = salePhone;
            }

            public String getItemPhone() {
                return itemPhone;
            }

            public void setItemPhone(String itemPhone) {
                this.itemPhone = itemPhone;
            }

            public Object getReason() {
                return reason;
            }

            public void setReason(Object reason) {
                this.reason = reason;
            }

            public Object getComment() {
                return comment;
            }

            public void setComment(Object comment) {
                this.comment = comment;
            }

            public long getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(long expireTime) {
                this.expireTime = expireTime;
            }

            public Object getProgress() {
                return progress;
            }

            public void setProgress(Object progress) {
                this.progress = progress;
            }

            public Object getFollow() {
                return follow;
            }

            public void setFollow(Object follow) {
                this.follow = follow;
            }

            public int getExpireDay() {
                return expireDay;
            }

            public void setExpireDay(int expireDay) {
                this.expireDay = expireDay;
            }

            public boolean isIsFollow() {
                return isFollow;
            }

            public void setIsFollow(boolean isFollow) {
                this.isFollow = isFollow;
            }
        }
    }
}
