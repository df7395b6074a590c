/*
 * Sits between the recommendation form (IOldBandNewView) and an OldBandNewMoldel that it creates.
 * Outgoing calls read the form values from the view at call time and give them to the model, with
 * this presenter as listener. Each listener callback, including progress show and hide, goes to
 * the matching view method. The Context from the constructor reaches the model only for loading or
 * showing the house list, and the owner calls unsubscrible when the screen ends.
 */
package com.aldemex.zxj.service.presenter;

import android.content.Context;

import com.aldemex.zxj.bean.service.CommHouseBean;
import com.aldemex.zxj.service.iview.IOldBandNewView;
import com.aldemex.zxj.service.moldel.IOldBandNewIml;
import com.aldemex.zxj.service.moldel.OldBandNewMoldel;

import java.util.List;

public class OldBandNewPresenter implements IOldBandNewIml.OldBandNewListener{
    private IOldBandNewView oldBandNewView;
    private OldBandNewMoldel oldBandNew;
    private Context mContext;

    public OldBandNewPresenter(Context context,IOldBandNewView oldBandNewView) {
        this.oldBandNewView = oldBandNewView;
        this.oldBandNew = new OldBandNewMoldel();
        this.mContext = context;
    }

    /**
     * Name, phone and the selected houses are read from the view at the moment of the click, so
     * the submission carries whatever the form holds then.
     */
    public void commClick(String id, boolean h5Flag) {
        oldBandNew.startComm(oldBandNewView.getName(),oldBandNewView.getTelphone(),oldBandNewView.getSelectHouseMsg(),id,h5Flag,this);
    }
    public void showHouseMsgDialog(List<String> selectHouseDatasOld) {
        oldBandNew.getCommHouse(mContext,selectHouseDatasOld,this);
    }
    public void showHouseMsgDialog(List<CommHouseBean.ResultBean> mRecommDatas, List<String> selectHouseDatasOld) {
        oldBandNew.showHouseMsgDialog(mContext,this, mRecommDatas, selectHouseDatasOld);
    }
    public void unsubscrible() {
        oldBandNew.unsubscrible();
    }
    @Override
    public void commSuccess() {
        oldBandNewView.success();
    }

    @Override
    public void commError(int code, String errMsg) {
        oldBandNewView.error(code,errMsg);
    }

    @Override
    public void getHouseMsg(List<String> msg) {
        oldBandNewView.setSelectHouseMsg(msg);
    }

    @Override
    public void requestHouseSuccess(List<CommHouseBean.ResultBean> result) {
        oldBandNewView.requestHouseSuccess(result);
    }

    @Override
    public void requestHouseError(int code, String errMsg) {
        oldBandNewView.requestHouseError(code,errMsg);
    }

    @Override
    public void showProgress() {
        oldBandNewView.showProgress();
    }

    @Override
    public void hideProgress() {
        oldBandNewView.hideProgress();
    }

}
