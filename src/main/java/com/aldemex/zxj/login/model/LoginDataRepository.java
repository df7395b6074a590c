/*
 * Each request method builds a BaseRequest for one endpoint, fills a map of string parameters,
 * then runs the same three calls: execute, addSubscription on the request's subscription, and
 * setLoginCallback with the caller's callback. Every endpoint but the password or SMS-code login
 * is LOGIN_API plus a fixed name; that login posts to whatever url its caller passes.
 * saveLoginInfo alone sends nothing: it writes three values of a login reply into the "cache"
 * SPUtils store.
 */
package com.aldemex.zxj.login.model;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.base.BasePresenterIml;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.login.model.bean.LoginPwBean;
import com.aldemex.zxj.login.model.bean.ResultNullBean;
import com.aldemex.zxj.login.model.bean.WeChatInfoBean;

import java.util.WeakHashMap;

/**
 * Builds the login requests. As in DataRepository, type 0 is GET and 1 POST, each request is
 * added to the subscriptions so unsubscrible cancels it, and the callback is attached after
 * execute.
 */
public class LoginDataRepository extends BasePresenterIml implements LoginDataSource {

    /**
     * Endpoint names are appended to this directly, e.g. LOGIN_API + "register", so it must keep
     * its trailing slash.
     */
    private static final String LOGIN_API = "https://api.example/mobile/api/login/";

    @Override
    public void isLogIn(Callback<String> callback) {
        // Only isLogIn, getUserType, ownerVerify and bookHouse pass true as the fourth argument,
        // and these are exactly the requests whose reply type is String.
        BaseRequest<String> request = new BaseRequest<>(LOGIN_API + "checkLoginStatus", String.class, 0, true);
        // An empty map: the check sends no parameters of its own.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setLoginCallback(callback);
    }

    @Override
    public void getMsgCode(Callback<ResultNullBean> callback, String mobilePhone, int scene) {
        BaseRequest<ResultNullBean> request = new BaseRequest<>(LOGIN_API + "getMsgCode", ResultNullBean.class, 1);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("mobilePhone", mobilePhone);
        // scene travels as its decimal text, so scene 0 is sent as "0".
        map.put("scene", String.valueOf(scene));
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setLoginCallback(callback);
    }

    @Override
    public void register(Callback<LoginPwBean> callback, String mobilePhone, String verifyCode, String nickName, String pwd) {
        BaseRequest<LoginPwBean> request = new BaseRequest<>(LOGIN_API + "register", LoginPwBean.class, 1);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("mobilePhone", mobilePhone);
        map.put("verifyCode", verifyCode);
        map.put("nickName", nickName);
        map.put("pwd", pwd);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setLoginCallback(callback);
    }

    @Override
    public void login(Callback<LoginPwBean> callback, String url, String mobilePhone, String pwd, String msgCode, String openId, String unionId, int type) {
        // url comes from the caller rather than LOGIN_API, so the caller must pass the endpoint
        // that matches type.
        BaseRequest<LoginPwBean> request = new BaseRequest<>(url, LoginPwBean.class, 1);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("mobilePhone", mobilePhone);
        // Only type 0 sends pwd; any other value, not just 1, sends msgCode instead, and the other
        // of the two is never put.
        if (type == 0) {
            map.put("pwd", pwd);
        } else {
            map.put("msgCode", msgCode);
        }
        // Null ids are left out of the body.
        map.put("openId", openId);
        map.put("unionId", unionId);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setLoginCallback(callback);
    }

    @Override
    public void login(Callback<LoginPwBean> callback, String openId, String unionId, String headImgUrl) {
        // Unlike bindPhone, this login sends headImgUrl and no phone number.
        BaseRequest<LoginPwBean> request = new BaseRequest<>(LOGIN_API + "loginByWeChat", LoginPwBean.class, 1);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("headImgUrl", headImgUrl);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setLoginCallback(callback);
    }

    @Override
    public void saveLoginInfo(LoginPwBean loginPwBean) {
        // userId is not stored here: the owner check compares it with the previous user's id.
        LoginPwBean.ResultBean result = loginPwBean.getResult();
        // loginPwBean and its result must be non-null, or getResult().get... throws
        // NullPointerException before anything is stored.
        SPUtils.getInstance("cache").put("accessToken", result.getAccessToken());
        SPUtils.getInstance("cache").put("refreshToken", result.getRefreshToken());
        // ownerType is kept as the reply's string, one of "0" to "3".
        SPUtils.getInstance("cache").put("ownerType", result.getOwnerType());
    }

    @Override
    public void resetPassword(Callback<ResultNullBean> callback, String mobilePhone, String msgCode, String newPwd) {
        BaseRequest<ResultNullBean> request = new BaseRequest<>(LOGIN_API + "resetPassword", ResultNullBean.class, 1);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("mobilePhone", mobilePhone);
        map.put("msgCode", msgCode);
        map.put("newPwd", newPwd);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setLoginCallback(callback);
    }

    @Override
    public void getWeChatInfo(Callback<WeChatInfoBean> callback, String code) {
        // GET with the WeChat authorisation code as its only parameter.
        BaseRequest<WeChatInfoBean> request = new BaseRequest<>(LOGIN_API + "getWeChatInfo", WeChatInfoBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("code", code);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setLoginCallback(callback);
    }

    @Override
    public void bindPhone(Callback<LoginPwBean> callback, String mobilePhone, String nickName, String openId, String unionId, String verificationCode) {
        // The code goes under "verificationCode" here, whereas register uses "verifyCode" and
        // login "msgCode"; each key must match its endpoint.
        BaseRequest<LoginPwBean> request = new BaseRequest<>(LOGIN_API + "bindPhone", LoginPwBean.class, 1);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("mobilePhone", mobilePhone);
        map.put("nickName", nickName);
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("verificationCode", verificationCode);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setLoginCallback(callback);
    }

    @Override
    public void getUserType(Callback<String> callback) {
        // Like isLogIn, no parameters are sent.
        BaseRequest<String> request = new BaseRequest<>(LOGIN_API + "getUserType", String.class, 0, true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setLoginCallback(callback);
    }

    @Override
    public void ownerVerify(Callback<String> callback, String cardNum) {
        BaseRequest<String> request = new BaseRequest<>(LOGIN_API + "ownerVerify", String.class, 1, true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        // The card number is the only parameter of the verification.
        map.put("cardNum", cardNum);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setLoginCallback(callback);
    }

    @Override
    public void bookHouse(Callback<String> callback, String cityId, String personName, String estateId, String msgCode, String phone) {
        BaseRequest<String> request = new BaseRequest<>(LOGIN_API + "bookHouse", String.class, 1, true);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("cityId", cityId);
        map.put("personName", personName);
        map.put("estateId", estateId);
        map.put("msgCode", msgCode);
        // The number goes under "phone", not "mobilePhone" as in the account calls.
        map.put("phone", phone);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setLoginCallback(callback);
    }
}
