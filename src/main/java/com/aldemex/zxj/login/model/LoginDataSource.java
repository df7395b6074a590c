package com.aldemex.zxj.login.model;

import com.aldemex.zxj.login.model.bean.LoginPwBean;
import com.aldemex.zxj.login.model.bean.ResultNullBean;
import com.aldemex.zxj.login.model.bean.WeChatInfoBean;

/**
 * Login, account and booking operations. Calls typed String hand over the raw JSON reply.
 */
public interface LoginDataSource {
    interface Callback<T> {
        /**
         * For the calls typed String, data is the raw JSON of the reply.
         */
        void onSuccess(T data);

        /**
         * code and errMsg describe why the request failed.
         */
        void onFail(int code, String errMsg);
    }

    /**
     * Reply: result.isLogin.
     */
    void isLogIn(Callback<String> callback);

    /**
     * scene 1: login, register, reset and bind; scene 0: booking a viewing.
     */
    void getMsgCode(Callback<ResultNullBean> callback, String mobilePhone, int scene);

    /**
     * verifyCode is the SMS code from getMsgCode with scene 1.
     */
    void register(Callback<LoginPwBean> callback, String mobilePhone, String verifyCode, String nickName, String pwd);

    /**
     * type 0 logs in with the password, type 1 with the SMS code; url is the matching endpoint.
     */
    void login(Callback<LoginPwBean> callback, String url, String mobilePhone, String pwd, String msgCode, String openId, String unionId, int type);

    /**
     * WeChat login of an account already bound to a phone.
     */
    void login(Callback<LoginPwBean> callback, String openId, String unionId, String headImgUrl);

    /**
     * Stores the session tokens of a login reply, which every later request sends as headers.
     */
    void saveLoginInfo(LoginPwBean loginPwBean);

    /**
     * msgCode is the SMS code from getMsgCode with scene 1.
     */
    void resetPassword(Callback<ResultNullBean> callback, String mobilePhone, String msgCode, String newPwd);

    /**
     * Gives the openid and unionid that bindPhone and the WeChat login send.
     */
    void getWeChatInfo(Callback<WeChatInfoBean> callback, String code);

    /**
     * verificationCode comes from getMsgCode with scene 1; the ids come from getWeChatInfo.
     */
    void bindPhone(Callback<LoginPwBean> callback, String mobilePhone, String nickName, String openId, String unionId, String verificationCode);

    /**
     * Reply: result.userOwnerType.
     */
    void getUserType(Callback<String> callback);

    /**
     * Reply: result.userOwnerType and result.checkResult.
     */
    void ownerVerify(Callback<String> callback, String cardNum);

    /**
     * msgCode comes from getMsgCode with scene 0.
     */
    void bookHouse(Callback<String> callback, String cityId, String personName, String estateId, String msgCode, String phone);
}
