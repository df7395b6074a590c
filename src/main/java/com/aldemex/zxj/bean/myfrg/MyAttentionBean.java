/*
 * Holds the "my attention" reply as plain data in three nested levels. The outer object carries a
 * ResultBean plus message, code and success. ResultBean holds a total count, totlePage and a list
 * of RowsBean. Each RowsBean describes one estate, with a list of RoomTypeListBean entries and a
 * list of tag strings. Each method only stores or returns its field, so the reference fields,
 * including every list, stay null until their setter is called.
 */
package com.aldemex.zxj.bean.myfrg;

import java.util.List;

/**
 * Description :  我的关注
 * PackageName :  com.aldemex.zxj.bean.myfrg
 */
public class MyAttentionBean {

    /**
     * Stays null until setResult is called, so a caller reaching the rows must check both this and
     * getRows for null.
     */
    private ResultBean result;
    /**
     * Typed Object, so any value can be stored here; a caller needing text must check its runtime
     * type before casting, unlike the String message in MyFrgRecommendBean.
     */
    private Object message;
    /**
     * Code and success are independent primitives that default to 0 and false; nothing here keeps
     * them consistent, so a bean can hold code 200 with success false.
     */
    private int code;
    private boolean success;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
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

    /**
     * One page of results: the count the reply reports, a page figure, and the rows themselves.
     */
    public static class ResultBean {

        /**
         * Kept apart from rows.size() and never checked against it; for example, total 25 with a
         * rows list of 10 entries is accepted as is.
         */
        private int total;
        /**
         * Held as Object, so turning it into a page number needs a type check and conversion by
         * the caller.
         */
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

        public List<RowsBean> getRows() {
            // Returns the stored list reference itself, not a copy, so items a caller adds or
            // removes also change this bean.
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One followed estate, holding text fields, loosely typed Object fields, boolean flags and
         * two nested lists.
         */
        public static class RowsBean {

            private String estateId;
            private String estateName;
            private String estateAddr;
            private String openingTime;
            /**
             * The price is kept as text with no parsing here, so numeric comparison or arithmetic
             * is left to the caller.
             */
            private String estatePrice;
            private String estateThumbnail;
            /**
             * Declared Object, like promotionDes, totalPrice and districtName, so whatever value
             * was set is kept with its own runtime type.
             */
            private Object promotionPrice;
            private Object promotionDes;
            private String status;
            /**
             * Both coordinates are Object rather than double, so a caller must convert them before
             * any numeric or map use and handle null when unset.
             */
            private Object estateLatitude;
            private Object estateLongitude;
            private String pheaseStatus;
            private String pheaseStatusTran;
            /**
             * All four boolean flags in this class default to false when never set, so an absent
             * value cannot be told apart from an explicit false.
             */
            private boolean flag3d;
            private Object totalPrice;
            private Object districtName;
            private boolean goodsStatus;
            private boolean discount;
            private boolean earnest;
            /**
             * Null until setRoomTypeList is called; getRoomTypeList hands back this same
             * reference, so callers iterating it must guard for null.
             */
            private List<RoomTypeListBean> roomTypeList;
            /**
             * A plain list of strings returned by reference; entries are not checked for null or
             * duplicates.
             */
            private List<String> estateTag;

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

            public String getEstatePrice() {
                return estatePrice;
            }

            public void setEstatePrice(String estatePrice) {
                this.estatePrice = estatePrice;
            }

            public String getEstateThumbnail() {
                return estateThumbnail;
            }

            public void setEstateThumbnail(String estateThumbnail) {
                this.estateThumbnail = estateThumbnail;
            }

            public Object getPromotionPrice() {
                return promotionPrice;
            }

            public void setPromotionPrice(Object promotionPrice) {
                this.promotionPrice = promotionPrice;
            }

            public Object getPromotionDes() {
                return promotionDes;
            }

            public void setPromotionDes(Object promotionDes) {
                this.promotionDes = promotionDes;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Object getEstateLatitude() {
                return estateLatitude;
            }

            public void setEstateLatitude(Object estateLatitude) {
                this.estateLatitude = estateLatitude;
            }

            public Object getEstateLongitude() {
                return estateLongitude;
            }

            public void setEstateLongitude(Object estateLongitude) {
                this.estateLongitude = estateLongitude;
            }

            public String getPheaseStatus() {
                return pheaseStatus;
            }

            public void setPheaseStatus(String pheaseStatus) {
                this.pheaseStatus = pheaseStatus;
            }

            public String getPheaseStatusTran() {
                return pheaseStatusTran;
            }

            public void setPheaseStatusTran(String pheaseStatusTran) {
                this.pheaseStatusTran = pheaseStatusTran;
            }

            public boolean isFlag3d() {
                return flag3d;
            }

            public void setFlag3d(boolean flag3d) {
                this.flag3d = flag3d;
            }

            public Object getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(Object totalPrice) {
                this.totalPrice = totalPrice;
            }

            public Object getDistrictName() {
                return districtName;
            }

            public void setDistrictName(Object districtName) {
                this.districtName = districtName;
            }

            public boolean isGoodsStatus() {
                return goodsStatus;
            }

            public void setGoodsStatus(boolean goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            public boolean isDiscount() {
                return discount;
            }

            public void setDiscount(boolean discount) {
                this.discount = discount;
            }

            public boolean isEarnest() {
                return earnest;
            }

            public void setEarnest(boolean earnest) {
                this.earnest = earnest;
            }

            public List<RoomTypeListBean> getRoomTypeList() {
                return roomTypeList;
            }

            public void setRoomTypeList(List<RoomTypeListBean> roomTypeList) {
                this.roomTypeList = roomTypeList;
            }

            public List<String> getEstateTag() {
                return estateTag;
            }

            public void setEstateTag(List<String> estateTag) {
                this.estateTag = estateTag;
            }

            /**
             * One room-type entry whose four fields are all text; amount and floorArea are not
             * numbers, so parsing them, for example with Integer.parseInt, is the caller's job and
             * throws NumberFormatException on non-numeric text.
             */
            public static class RoomTypeListBean {

                private String amount;
                private String floorArea;
                private String roomsTag;
                private String roomsTagName;

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public String getRoomsTagName() {
                    return roomsTagName;
                }

                public void setRoomsTagName(String roomsTagName) {
                    this.roomsTagName = roomsTagName;
                }

                public String getRoomsTag() {
                    return roomsTag;
                }

                public void setRoomsTag(String roomsTag) {
                    this.roomsTag = roomsTag;
                }

                public String getFloorArea() {
                    return floorArea;
                }

                public void setFloorArea(String floorArea) {
                    this.floorArea = floorArea;
                }
            }
        }
    }
}
