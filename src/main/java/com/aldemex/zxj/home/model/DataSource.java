/*
 * Declares the home data operations, each taking a Callback except the two picture loaders, whose
 * results DataRepository stores on App instead.
 */
package com.aldemex.zxj.home.model;

public interface DataSource {
    /**
     * Implementations here use it raw, so onSuccess receives Object and callers cast, as the
     * message scroll listener does with MessageListBean.
     */
    interface Callback<T> {
        void onSuccess(T data);

        void onFail(int errCode, String errMsg);
    }

    void verifyCity(Callback callback, String cityName);

    void locateCity(Callback callback);

    void setCouponData(Callback callback, String cityId);

    void setRecommendProgress(Callback callback);

    void setBuyProgress(Callback callback);

    void setBanner(Callback callback, String cityId);

    void setShortCutItem(Callback callback, String cityId, int type);

    void setLatestHouse(Callback callback, String cityId);

    void getBuildingPicture(String estateId);

    void getRoomTypePicture(String estateId);

    void queryCityList(Callback callback);

    void getCoupon(Callback callback, String goodsId);

    void setAttention(Callback callback, String estateId, int focusFlag);

    void getMsgList(Callback callback, int pageNum, int pageSize);

    void getMsgNotReadList(Callback callback);

    /**
     * url is the full endpoint to call, chosen by the caller.
     */
    void deleteMsg(Callback callback, String url, long id);

    void getCookie(Callback callback);

}
