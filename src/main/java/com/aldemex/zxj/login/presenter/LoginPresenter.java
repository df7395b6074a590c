/*
 * Drives registration, login, password reset, phone binding and WeChat sign-in. Each request goes
 * to a LoginDataRepository with an anonymous callback that reports back to the view. A successful
 * login hands the returned bean to saveLoginInfo, then routes the user by owner type through
 * jumpToOwnerVerify, and only then calls succeed. Routing may query the user's type again or open
 * the personal edit screen for verification. The WeChat path chains a code exchange into the
 * id-based login.
 */
package com.aldemex.zxj.login.presenter;

import android.content.Context;
import android.content.Intent;

import com.aldemex.xsxt.zxj.zxjlibrary.manager.ActivityManager;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.bean.myfrg.CommissionBean;
import com.aldemex.zxj.bean.myfrg.SearchBankBean;
import com.aldemex.zxj.bean.myfrg.UserInfoBean;
import com.aldemex.zxj.home.model.bean.RecommendProgressBean;
import com.aldemex.zxj.login.model.LoginDataRepository;
import com.aldemex.zxj.login.model.LoginDataSource;
import com.aldemex.zxj.login.model.bean.LoginPwBean;
import com.aldemex.zxj.login.model.bean.ResultNullBean;
import com.aldemex.zxj.login.model.bean.WeChatInfoBean;
import com.aldemex.zxj.my.moldel.IMyfrgIml;
import com.aldemex.zxj.my.moldel.MyfrgMoldel;
import com.aldemex.zxj.my.view.PersonalEditAct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：登录
 */

public class LoginPresenter implements LoginContract.Presenter, IMyfrgIml.MyfrgListener {
    /**
     * Receives every result. Its loading hooks wrap each request except the code request, the
     * WeChat code exchange and the owner-type lookup.
     */
    private LoginContract.View mView;
    private LoginDataSource mDataSource;
    /**
     * Used to start the personal edit screen from jumpToOwnerVerify.
     */
    private Context mContext;

    private final static String TAG = LoginPresenter.class.getSimpleName();

    /**
     * Creates its own data repository and hands itself to the view through setPresenter; nothing
     * is sent until a public method is called.
     */
    public LoginPresenter(LoginContract.View loginView, Context context) {
        mView = loginView;
        mDataSource = new LoginDataRepository();
        mView.setPresenter(this);
        mContext = context;
    }

    @Override
    public void start() {

    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param scene 验证场景
     */
    @Override
    public void getMsgCode(String phone, int scene) {
        // No loading indicator here. Success only starts the view's resend countdown, and failure
        // goes straight to fail with the server code and message.
        mDataSource.getMsgCode(new LoginDataSource.Callback<ResultNullBean>() {
            @Override
            public void onSuccess(ResultNullBean data) {
                mView.showCountDownTimer();
            }

            @Override
            public void onFail(int code, String errMsg) {
                mView.fail(code, errMsg);
            }
        }, phone, scene);
    }

    /**
     * 注册
     *
     * @param mobilePhone
     * @param verifyCode
     * @param nickName
     * @param pwd
     */
    @Override
    public void register(String mobilePhone, String verifyCode, String nickName, String pwd) {
        // Loading opens before the request, and each callback closes it on success and on failure
        // alike.
        mView.openLoading();
        mDataSource.register(new LoginDataSource.Callback<LoginPwBean>() {
            @Override
            public void onSuccess(LoginPwBean data) {
                // The bean goes to saveLoginInfo before routing, so any screen opened by
                // jumpToOwnerVerify starts after that call.
                mDataSource.saveLoginInfo(data);
                mView.closeLoading();

                // ownerType must be a decimal integer string, since jumpToOwnerVerify parses it
                // with Integer.valueOf. Routing runs before succeed, so a verification screen is
                // started while this view is still current.
                jumpToOwnerVerify(data.getResult().getOwnerType(), data.getResult().getUserId());
                mView.succeed();
            }

            @Override
            public void onFail(int code, String errMsg) {
                mView.closeLoading();
                mView.fail(code, errMsg);

            }
        }, mobilePhone, verifyCode, nickName, pwd);
    }

    /**
     * 登录
     *
     * @param url
     * @param mobilePhone
     * @param pwd
     * @param msgCode
     * @param openId
     * @param unionId
     * @param type
     */
    @Override
    public void login(String url, String mobilePhone, String pwd, String msgCode, String openId, String unionId, int type) {
        mView.openLoading();
        // Same success order as register: save, close loading, route by owner type, then succeed.
        // The url, codes, WeChat ids and type are passed through unchanged.
        mDataSource.login(new LoginDataSource.Callback<LoginPwBean>() {
            @Override
            public void onSuccess(LoginPwBean data) {
                mDataSource.saveLoginInfo(data);
                mView.closeLoading();
                jumpToOwnerVerify(data.getResult().getOwnerType(), data.getResult().getUserId());
                mView.succeed();
            }

            @Override
            public void onFail(int code, String errMsg) {
                mView.closeLoading();
                mView.fail(code, errMsg);
            }
        }, url, mobilePhone, pwd, msgCode, openId, unionId, type);
    }

    /**
     * Not called; the listener callbacks below only read fields.
     */
    private void getUserInfo() {
        MyfrgMoldel model = new MyfrgMoldel();
        model.requestUserInfoFlag(this);
        model.requestCommissionDatas(this);
        model.requestRecommNum(this);
    }

    /**
     * Login by WeChat ids, reached from getWeChatInfo. Unlike the other logins, it routes by owner
     * type before closing the loading indicator.
     */
    @Override
    public void login(String openId, String unionId, String headImgUrl) {
        mView.openLoading();
        mDataSource.login(new LoginDataSource.Callback<LoginPwBean>() {
            @Override
            public void onSuccess(LoginPwBean data) {
                mDataSource.saveLoginInfo(data);
                jumpToOwnerVerify(data.getResult().getOwnerType(), data.getResult().getUserId());
                mView.closeLoading();
                mView.succeed();
            }

            @Override
            public void onFail(int code, String errMsg) {
                mView.closeLoading();
                mView.fail(code, errMsg);
            }
        }, openId, unionId, headImgUrl);
    }

    /**
     * 根据业主类型跳转
     * 0、2 查询用户身份；其他类型在用户改变时记录用户，1 跳转完善个人信息页面进行实名认证
     */
    private void jumpToOwnerVerify(String ownerType, String userId) {
        // Parses ownerType and branches: 0 or 2 asks the server for the user's type, and any other
        // value first compares userId with the cached one. Example: type "1", userId "42", cached
        // "7" stores "42", opens the verify screen and sets isQueryOwner. A second login as "42"
        // returns at the comparison and opens nothing. Type "3" only stores the id.
        switch (Integer.valueOf(ownerType)) {
            case 0:
            case 2:// 身份验证
                getUserIdentify(userId);
                break;
            default:
                /*用户是否改变，没有改变就不用进行实名认证*/
                String lastUserId = SPUtils.getInstance("cache").getString("userId");
                // lastUserId can be null before any user was stored, which makes equals false and
                // lets the flow continue; userId itself must not be null.
                if (userId.equals(lastUserId))
                    return;
                // Stored before the type check, so every type other than 0 and 2 records the user
                // even when no screen opens.
                SPUtils.getInstance("cache").put("userId",userId);
                if (Integer.valueOf(ownerType) == 1) {//跳转到客户页面进行实名认证
                    Intent phoneVerifyIntent = new Intent(mContext, PersonalEditAct.class);
                    phoneVerifyIntent.putExtra("textName", "ownerVerify");
                    phoneVerifyIntent.putExtra("from","login");
                    mContext.startActivity(phoneVerifyIntent);
                    // The transition applies to whichever activity ActivityManager reports as
                    // current, not necessarily mContext.
                    ActivityManager.getInstance().getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    // The flag is set only on the branch that opens the verify screen.
                    SPUtils.getInstance("cache").put("isQueryOwner", true);
                }
                break;
        }
    }

    /**
     * 重置登录密码
     *
     * @param mobilePhone
     * @param msgCode
     * @param newPwd
     */
    @Override
    public void resetPassword(String mobilePhone, String msgCode, String newPwd) {
        mView.openLoading();
        // Reset returns no usable body, so success only closes loading and calls succeed; nothing
        // is saved or routed.
        mDataSource.resetPassword(new LoginDataSource.Callback<ResultNullBean>() {
            @Override
            public void onSuccess(ResultNullBean data) {
                mView.closeLoading();
                mView.succeed();
            }

            @Override
            public void onFail(int code, String errMsg) {
                mView.closeLoading();
                mView.fail(code, errMsg);
            }
        }, mobilePhone, msgCode, newPwd);
    }

    @Override
    public void getWeChatInfo(String code) {
        // Exchanges the authorisation code for WeChat profile data with no loading shown; the
        // follow-up id login opens its own loading.
        mDataSource.getWeChatInfo(new LoginDataSource.Callback<WeChatInfoBean>() {
            @Override
            public void onSuccess(WeChatInfoBean data) {
                LogUtils.e(TAG, "data.toString()=" + data.toString());
                // Kept for the phone binding, which sends the WeChat nickname and ids.
                App.getInstance().setWeChatInfo(data);
                // Success chains directly into the three-argument login, so a failure there is
                // reported by that login's callback, not this one.
                login(data.getOpenid(), data.getUnionid(), data.getHeadImgUrl());
            }

            @Override
            public void onFail(int code, String errMsg) {
                LogUtils.e(TAG, "code=" + code + "\t errMsg=" + errMsg);
                mView.fail(code, errMsg);
            }
        }, code);
    }

    /**
     * 绑定手机
     *
     * @param mobilePhone
     * @param nickName
     * @param openId
     * @param unionId
     * @param verificationCode
     */
    @Override
    public void bindPhone(String mobilePhone, String nickName, String openId, String unionId, String verificationCode) {
        mView.openLoading();
        // Same save, close, route and succeed sequence as login, plus a debug log of the result.
        mDataSource.bindPhone(new LoginDataSource.Callback<LoginPwBean>() {
            @Override
            public void onSuccess(LoginPwBean data) {
                LogUtils.e(TAG, "LoginPwBean=" + data.getResult().toString());
                mDataSource.saveLoginInfo(data);
                mView.closeLoading();

                jumpToOwnerVerify(data.getResult().getOwnerType(), data.getResult().getUserId());

                mView.succeed();
            }

            @Override
            public void onFail(int code, String errMsg) {
                LogUtils.e(TAG, "code=" + code + "\t errMsg=" + errMsg);
                mView.closeLoading();
                mView.fail(code, errMsg);
            }
        }, mobilePhone, nickName, openId, unionId, verificationCode);
    }

        /**
         * 获取用户身份
         *
         *
         * @param userId
         */
    private void getUserIdentify(final String userId) {
        // Sends a type lookup and parses the raw body by hand. It expects
        // {"result":{"userOwnerType":n}} and does nothing if either key is missing. A malformed
        // body or a non-integer type throws JSONException, which is printed and dropped. Failures
        // are only logged, so the view never hears about this request, and it may finish after
        // succeed.
        mDataSource.getUserType(new LoginDataSource.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.e(TAG, "data=" + data);
                try {
                    JSONObject dataJsonObject = new JSONObject(data);
                    if (dataJsonObject.has("result")) {
                        JSONObject userOwnerJsonObject = dataJsonObject.getJSONObject("result");
                        if (userOwnerJsonObject.has("userOwnerType")) {
                            int userOwnerType = userOwnerJsonObject.getInt("userOwnerType");
                            // The type is cached as a string for every value, before the branch.
                            SPUtils.getInstance("cache").put("ownerType", "" + userOwnerType);
                            // Only type 1 goes back into jumpToOwnerVerify, so the recursion stops
                            // after one step and cannot reach the 0/2 branch again; the others
                            // keep the user id here.
                            if (userOwnerType ==1) {
                                jumpToOwnerVerify("" + userOwnerType, userId);
                            } else {
                                SPUtils.getInstance("cache").put("userId", userId);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                LogUtils.e(TAG, "code=" + code + "\t errMsg=" + errMsg);
            }
        });

    }

    /**
     * 获取用户信息
     *
     * @param userInfo
     */
    @Override
    public void requestUserInfoSuccess(UserInfoBean userInfo) {
        UserInfoBean.ResultBean resultBean = userInfo.getResult();
        String photoImgUrl = resultBean.getHeadImgUrl();
        int userTag = resultBean.getUserTag();
        double infoPlan = resultBean.getInfoPlan();
    }

    @Override
    public void requestUserInfoFailed(int colde, String errorMsg) {
    }

    /**
     * 获取佣金数据
     */
    @Override
    public void getCommissionDatas(CommissionBean commission) {
        CommissionBean.ResultBean resultBean = commission.getResult();
        String totalMoney = resultBean.getTotalMoney();
    }

    @Override
    public void searchBandCardSuccess(int code, SearchBankBean.ResultBean resultBean) {

    }

    @Override
    public void isLogin(int loginStatus) {

    }

    @Override
    public void isLoginOut(int colde, String errMsg, int from) {

    }

    @Override
    public void getRecommNumSucc(RecommendProgressBean recommInfor) {
    }

    @Override
    public void requestLoginError(int code, String errMsg, int loginStatus) {

    }
}
