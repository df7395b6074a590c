/*
 * Model contract for sharing houses with a customer. getCommHouse loads the houses that can be
 * picked, startComm sends the share request, and OldBandNewListener carries progress, the picked
 * names and each result or error back to the caller.
 */
package com.aldemex.zxj.service.moldel;

import android.content.Context;

import com.aldemex.zxj.bean.service.CommHouseBean;

import java.util.List;

public interface IOldBandNewIml {
    void startComm(String userName, String userTel, List<String> commHouse, String itemId, boolean isSmsShare, OldBandNewListener listener);

    void getCommHouse(Context context, List<String> selectHouseDatasOld, OldBandNewListener listener);

    interface OldBandNewListener {
        void commSuccess();

        void commError(int code, String msg);

        void showProgress();

        void hideProgress();

        void getHouseMsg(List<String> msg);

        void requestHouseError(int code, String msg);

        void requestHouseSuccess(List<CommHouseBean.ResultBean> commHouse);
    }
}
