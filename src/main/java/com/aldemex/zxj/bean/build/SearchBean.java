/*
 * Models a paged search response as three nested levels. The outer envelope has a status code, a
 * success flag and a message. A ResultBean holds counts, paging and query values plus a list of
 * rows, and each RowsBean has its own list of RoomTypeListBean entries. Every class is a mutable
 * holder of getters and setters with no other logic. Only RowsBean is Parcelable, so a single row
 * can be handed to another component without the envelope, and its Parcel constructor and
 * writeToParcel must list the same fields in the same order.
 */
package com.aldemex.zxj.bean.build;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchBean {

    private ResultBean result;
    /**
     * Typed as Object, so it keeps whatever value is assigned, and callers must check its runtime
     * type before casting it.
     */
    private Object message;
    /**
     * Plain int, so it reads 0 until setCode is called; isSuccess is a separate flag and is not
     * derived from this value.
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

    public static class ResultBean {

        /**
         * total and totlePage are independent ints; nothing here computes one from the other, so
         * both must be set from the source.
         */
        private int total;
        private int totlePage;
        /**
         * page, tag and sort are plain Object values with no fixed type, so reading them needs an
         * instanceof check before any cast.
         */
        private Object page;
        private Object s;
        private Object q;
        private Object tag;
        private Object sort;
        private String c;
        private Object r;
        /**
         * getRows returns this same list reference, so callers that modify the returned list
         * change the ResultBean too.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotlePage() {
            return totlePage;
        }

        public void setTotlePage(int totlePage) {
            this.totlePage = totlePage;
        }

        public Object getPage() {
            return page;
        }

        public void setPage(Object page) {
            this.page = page;
        }

        public Object getS() {
            return s;
        }

        public void setS(Object s) {
            this.s = s;
        }

        public Object getQ() {
            return q;
        }

        public void setQ(Object q) {
            this.q = q;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }

        public Object getR() {
            return r;
        }

        public void setR(Object r) {
            this.r = r;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * Carries one result row and implements Parcelable, but only part of its state goes into a
         * Parcel. The parceled part is every String field except pheaseStatusTran and firstImgUrl,
         * plus the four booleans, focusFlag and estateTag. In a copy rebuilt from a Parcel, the
         * Object fields, pheaseStatusTran, firstImgUrl and roomTypeList read as null.
         */
        public static class RowsBean implements Parcelable{

            private String estateId;
            private String estateName;
            private String estateAddr;
            private String openingTime;
            /**
             * Price is a String rather than a number, so sorting or arithmetic on it needs parsing
             * first; totalPrice and promotionPrice are untyped Object values.
             */
            private String estatePrice;
            private String estateThumbnail;
            private Object promotionPrice;
            private Object promotionDes;
            private String status;
            /**
             * Latitude and longitude are kept as Strings, so any numeric use must parse them and
             * handle text that is not a number.
             */
            private String estateLatitude;
            private String estateLongitude;
            private Object pheaseStatus;
            private String pheaseStatusTran;
            private boolean flag3d;
            private Object totalPrice;
            private String districtName;
            private boolean goodsStatus;
            /**
             * An int, unlike the boolean flags around it; it travels through the Parcel with
             * writeInt and readInt, so its full value is kept.
             */
            private int focusFlag;
            private boolean earnest;
            private boolean discount;
            /**
             * Not part of the Parcel form, so a RowsBean rebuilt by CREATOR has a null
             * roomTypeList.
             */
            private List<RoomTypeListBean> roomTypeList;
            private List<String> estateTag;
            private String firstImgUrl;

            public String getFirstImgUrl() {
                return firstImgUrl;
            }

            public void setFirstImgUrl(String firstImgUrl) {
                this.firstImgUrl = firstImgUrl;
            }

            /**
             * Leaves every field at its Java default: null references, false booleans and
             * focusFlag 0.
             */
            public RowsBean() {
            }

            /**
             * Reads values in exactly the order writeToParcel writes them. Parcel data has no
             * field names, so inserting, removing or reordering a read without the matching write
             * shifts every later value into the wrong field.
             */
            protected RowsBean(Parcel in) {
                estateId = in.readString();
                estateName = in.readString();
                estateAddr = in.readString();
                openingTime = in.readString();
                estatePrice = in.readString();
                estateThumbnail = in.readString();
                status = in.readString();
                estateLatitude = in.readString();
                estateLongitude = in.readString();
                // Booleans are stored as one byte; any non-zero byte reads as true, matching the 1
                // or 0 that writeToParcel writes.
                flag3d = in.readByte() != 0;
                districtName = in.readString();
                goodsStatus = in.readByte() != 0;
                focusFlag = in.readInt();
                earnest = in.readByte() != 0;
                discount = in.readByte() != 0;
                estateTag = in.createStringArrayList();
            }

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

            public String getEstateLatitude() {
                return estateLatitude;
            }

            public void setEstateLatitude(String estateLatitude) {
                this.estateLatitude = estateLatitude;
            }

            public String getEstateLongitude() {
                return estateLongitude;
            }

            public void setEstateLongitude(String estateLongitude) {
                this.estateLongitude = estateLongitude;
            }

            public Object getPheaseStatus() {
                return pheaseStatus;
            }

            public void setPheaseStatus(Object pheaseStatus) {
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

            public String getDistrictName() {
                return districtName;
            }

            public void setDistrictName(String districtName) {
                this.districtName = districtName;
            }

            public boolean isGoodsStatus() {
                return goodsStatus;
            }

            public void setGoodsStatus(boolean goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            public int getFocusFlag() {
                return focusFlag;
            }

            public void setFocusFlag(int focusFlag) {
                this.focusFlag = focusFlag;
            }

            public boolean isEarnest() {
                return earnest;
            }

            public void setEarnest(boolean earnest) {
                this.earnest = earnest;
            }

            public boolean isDiscount() {
                return discount;
            }

            public void setDiscount(boolean discount) {
                this.discount = discount;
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

            @Override
            public int describeContents() {
                // Returns 0 because none of the written values is a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order here is the contract the Parcel constructor reads back, so a
                // change to either side needs the same change at the same position in the other.
                dest.writeString(estateId);
                dest.writeString(estateName);
                dest.writeString(estateAddr);
                dest.writeString(openingTime);
                dest.writeString(estatePrice);
                dest.writeString(estateThumbnail);
                dest.writeString(status);
                dest.writeString(estateLatitude);
                dest.writeString(estateLongitude);
                // true becomes byte 1 and false byte 0; for example, flag3d true and goodsStatus
                // false write 1 here and then, after districtName, 0.
                dest.writeByte((byte) (flag3d ? 1 : 0));
                dest.writeString(districtName);
                dest.writeByte((byte) (goodsStatus ? 1 : 0));
                dest.writeInt(focusFlag);
                dest.writeByte((byte) (earnest ? 1 : 0));
                dest.writeByte((byte) (discount ? 1 : 0));
                dest.writeStringList(estateTag);
            }

            /**
             * Android looks up this public static field named CREATOR to rebuild RowsBean objects
             * from a Parcel, so renaming it or making it non-static stops unparceling.
             */
            public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
                @Override
                public RowsBean createFromParcel(Parcel in) {
                    return new RowsBean(in);
                }

                @Override
                public RowsBean[] newArray(int size) {
                    return new RowsBean[size];
                }
            };

            /**
             * Plain holder for one room type of a row; all four values, including amount and
             * floorArea, are Strings, and none of them is parceled with the row.
             */
            public static class RoomTypeListBean{

                private String amount;
                private String roomsTagName;
                private String roomsTag;
                private String floorArea;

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
