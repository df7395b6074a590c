/*
 * View contract for sharing houses with a customer: it supplies the name, phone and chosen houses,
 * shows progress, and receives the share result and the house list or their errors.
 */
package com.aldemex.zxj.service.iview;

import com.aldemex.zxj.bean.service.CommHouseBean;

import java.util.List;

public interface IOldBandNewView {
    void error(int code, String error);

    void success();

    void showProgress();

    void hideProgress();

    String getName();

    String getTelphone();

    List<String> getSelectHouseMsg();

    void setSelectHouseMsg(List<String> msg);

    void requestHouseError(int code, String error);

    void requestHouseSuccess(List<CommHouseBean.ResultBean> commHouse);
}
