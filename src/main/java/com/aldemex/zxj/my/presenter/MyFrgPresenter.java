/*
 * Mediates between the my-fragment view and MyfrgMoldel. The request methods delegate to the model
 * with this presenter as the listener, and the listener callbacks forward results to the
 * IMyfrgView. Only requestUserInfoSuccess does more than pass its arguments through: it unwraps
 * the bean's result, or only logs when the bean is null.
 */
package com.aldemex.zxj.my.presenter;

import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.zxj.bean.myfrg.CommissionBean;
import com.aldemex.zxj.bean.myfrg.SearchBankBean;
import com.aldemex.zxj.bean.myfrg.UserInfoBean;
import com.aldemex.zxj.home.model.bean.RecommendProgressBean;
import com.aldemex.zxj.my.iview.IMyfrgView;
import com.aldemex.zxj.my.moldel.IMyfrgIml;
import com.aldemex.zxj.my.moldel.MyfrgMoldel;

/**
 * My Fragment presenter
 */

public class MyFrgPresenter implements IMyfrgIml.MyfrgListener {

    IMyfrgView myfrgView;
    /**
     * Created in the constructor and owned by this presenter; unsubscrible forwards to it.
     */
    MyfrgMoldel myfrgMoldel;

    public MyFrgPresenter(IMyfrgView myfrgView) {
        this.myfrgView = myfrgView;
        myfrgMoldel = new MyfrgMoldel();
    }

    public void unsubscrible() {
        myfrgMoldel.unsubscrible();
    }

    public void requestUserInfoFlag() {
        // One call can also lead to getCommissionDatas and getRecommNumSucc, because the model
        // chains those requests when the user tag is 2 or 3.
        myfrgMoldel.requestUserInfoFlag(this);
    }

    public void requestUserInfo() {

    }

    public void getTotalCommission() {
        myfrgMoldel.requestCommissionDatas(this);
    }

    public void getBandCardStatues() {
        myfrgMoldel.searchBandCardStatues(this);
    }

    public void getIsLoginFlag(int id) {
        // The id comes back unchanged through isLogin, isLoginOut or requestLoginError.
        myfrgMoldel.requestCheckIsLogin(this, id);
    }

    public void requestRecommNum() {
        myfrgMoldel.requestRecommNum(this);
    }

    @Override
    public void requestUserInfoSuccess(UserInfoBean userInfo) {
        // A null bean is only logged, and the view is not told. A non-null bean passes its result,
        // which may itself be null, to setUserInfoMsg.
        if (userInfo != null) {
            UserInfoBean.ResultBean result = userInfo.getResult();
            myfrgView.setUserInfoMsg(result);
        } else
            LogUtils.e("PBL", "userInfo = null");
    }

    @Override
    public void requestUserInfoFailed(int colde, String errorMsg) {
        // Failures of the bank card query also arrive here, so the view's requestFailed covers
        // both requests.
        myfrgView.requestFailed(colde, errorMsg);
    }

    @Override
    public void getCommissionDatas(CommissionBean commission) {
        myfrgView.getCommissionDatas(commission);
    }

    @Override
    public void searchBandCardSuccess(int code, SearchBankBean.ResultBean result) {
        // The code is 1 when the query returned a result and 0 when it returned none; the result
        // is null in the 0 case.
        myfrgView.getBandCardStatus(code, result);
    }

    @Override
    public void isLogin(int id) {
        myfrgView.isLogin(id);
    }

    @Override
    public void isLoginOut(int code, String errMsg, int id) {
        myfrgView.isLoginOut(code, errMsg, id);
    }

    @Override
    public void getRecommNumSucc(RecommendProgressBean progress) {
        myfrgView.getRecommNumSucc(progress);
    }

    @Override
    public void requestLoginError(int code, String errMsg, int id) {
        myfrgView.requestLoginError(code, errMsg, id);
    }
}
