/*
 * View contract for the personal page: callbacks receive user info, bank-card status with a code,
 * commission data and recommendation progress, plus a generic failure, two logout callbacks
 * sharing one (code, message, type) shape, and a login check.
 */
package com.aldemex.zxj.my.iview;

import com.aldemex.zxj.bean.myfrg.CommissionBean;
import com.aldemex.zxj.bean.myfrg.SearchBankBean;
import com.aldemex.zxj.bean.myfrg.UserInfoBean;
import com.aldemex.zxj.home.model.bean.RecommendProgressBean;

public interface IMyfrgView {

    void setUserInfoMsg(UserInfoBean.ResultBean userInfoBean);

    void requestFailed(int code, String msg); //失败

    void requestLoginError(int code, String errMsg, int type); //登出

    void isLoginOut(int code, String errMsg, int type); //登出

    void isLogin(int code);

    void getBandCardStatus(int code, SearchBankBean.ResultBean resultBean); //查询银行卡状态

    void getCommissionDatas(CommissionBean commissionBean);

    void getRecommNumSucc(RecommendProgressBean recommendProgressBean);
}
