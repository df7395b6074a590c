/*
 * Splits the login flow into a presenter that sends requests to the data source and a view that
 * supplies typed input and shows results. The presenter reads fields through the view getters and
 * answers through succeed, fail, the error toggles and the countdown.
 */
package com.aldemex.zxj.login.presenter;

import com.aldemex.zxj.base.BasePresenter;
import com.aldemex.zxj.base.BaseView;

/**
 * 功能描述：登录
 */

public interface LoginContract {

    interface Presenter extends BasePresenter {

        public void getMsgCode(String phone, int scene);

        public void register(String mobilePhone, String verifyCode, String nickName, String pwd);

        /**
         * Login with credentials or a code; the WeChat overload below takes only the platform ids
         * and the avatar.
         */
        public void login(String url, String mobilePhone, String pwd, String msgCode, String openId, String unionId, int type);

        public void resetPassword(String mobilePhone, String msgCode, String newPwd);

        public void login(String openId, String unionId, String headImg);

        public void getWeChatInfo(String code);

        public void bindPhone(String phone, String nickName, String openId, String unionId, String verificationCode);
    }

    interface View extends BaseView<Presenter> {

        public String getNickName();

        public String getPhoneNumber();

        public String getMessageCode();

        public String getPassword();

        public String getNewPassword();

        /**
         * The int arguments of the show methods are View visibility constants such as VISIBLE or
         * GONE.
         */
        public void showNickError(int visible, String tips);

        public void showMsgCodeError(int visible);

        public void showPwdError(int visible);

        public void showPhoneError(int visible, String tips);

        public void changeViewStatus(int type);

        public void succeed();

        public void fail(int code, String errMsg);

        public void showCountDownTimer();
    }
}
