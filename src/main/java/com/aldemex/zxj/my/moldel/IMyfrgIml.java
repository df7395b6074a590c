/*
 * Model contract for the personal page: requests for user info, recommendation progress, bank-card
 * status, login state and commission data, each answering through MyfrgListener. Unlike the view,
 * the listener receives the whole UserInfoBean, not just its ResultBean.
 */
package com.aldemex.zxj.my.moldel;

import com.aldemex.zxj.bean.myfrg.CommissionBean;
import com.aldemex.zxj.bean.myfrg.SearchBankBean;
import com.aldemex.zxj.bean.myfrg.UserInfoBean;
import com.aldemex.zxj.home.model.bean.RecommendProgressBean;

public interface IMyfrgIml {

    void requestUserInfoFlag(MyfrgListener listener);//请求数据

    void requestRecommNum(MyfrgListener listener);//请求数据

    void searchBandCardStatues(MyfrgListener listener);//查询银行卡状态

    void requestCheckIsLogin(MyfrgListener listener, int flag); //检查是否登录

    void requestCommissionDatas(MyfrgListener listener);

    interface MyfrgListener{
        void requestUserInfoSuccess(UserInfoBean userInfoBean);//请求数据

        void getCommissionDatas(CommissionBean commissionBean);

        /**
         * Carries an int code next to the status body, the same pair that
         * IMyfrgView.getBandCardStatus takes.
         */
        void searchBandCardSuccess(int code,SearchBankBean.ResultBean result);//查询银行卡状态

        void requestUserInfoFailed(int code, String error); //请求失败

        void isLogin(int flag); //检查是否登录

        void isLoginOut(int code, String error,int flag);//检查是否登录失败

        void requestLoginError(int code, String error, int type);  //退出登录

        void getRecommNumSucc(RecommendProgressBean bean);
    }
}
