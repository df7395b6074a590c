package com.aldemex.zxj.login;

import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.login.model.LoginDataRepository;
import com.aldemex.zxj.login.model.LoginDataSource;
import com.aldemex.zxj.login.model.bean.LoginPwBean;
import com.aldemex.zxj.login.model.bean.ResultNullBean;
import com.aldemex.zxj.login.model.bean.WeChatInfoBean;
import com.aldemex.zxj.login.view.LoginActivity;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Accounts;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each LoginDataRepository call reaches its endpoint with the caller's parameters (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class LoginDataRepositoryTest extends TestSupport {

    private static final String LOGIN_API = "https://api.example/mobile/api/login/";

    /** A callback that keeps what it is told. */
    static final class Reply<T> implements LoginDataSource.Callback<T> {
        T data;
        Integer code;
        String msg;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFail(int code, String errMsg) {
            this.code = code;
            this.msg = errMsg;
        }

        Reply<T> await() {
            TestSupport.await(() -> data != null || code != null);
            return this;
        }
    }

    @Test
    public void eachCallReachesItsEndpoint() throws Exception {
        StubServer server = server();
        Accounts accounts = server.accounts;
        LoginDataRepository repo = new LoginDataRepository();
        String phone = LoginTest.freshPhone();

        Reply<ResultNullBean> sent = new Reply<>();
        repo.getMsgCode(sent, "12345", 1);
        assertEquals("手机号码格式不正确", sent.await().msg);
        repo.getMsgCode(sent = new Reply<>(), phone, 1);
        sent.await();
        assertNull(sent.code);

        Reply<LoginPwBean> registered = new Reply<>();
        repo.register(registered, phone, accounts.lastCode(phone, "1"), "小郑", "zheng12");
        String userId = registered.await().data.getResult().getUserId();
        assertEquals(userId, Accounts.text(accounts.byPhone(phone), "userId"));
        assertEquals("小郑", Accounts.text(accounts.byPhone(phone), "nickName"));

        Reply<LoginPwBean> byPwd = new Reply<>();
        repo.login(byPwd, LOGIN_API + "loginByPwd", phone, "zheng12", null, null, null, 0);
        assertEquals("0", byPwd.await().data.getResult().getOwnerType());

        repo.getMsgCode(sent = new Reply<>(), phone, 1);
        sent.await();
        Reply<ResultNullBean> reset = new Reply<>();
        repo.resetPassword(reset, phone, accounts.lastCode(phone, "1"), "zheng34");
        reset.await();
        assertEquals("zheng34", Accounts.text(accounts.byPhone(phone), "pwd"));

        repo.getMsgCode(sent = new Reply<>(), phone, 1);
        sent.await();
        Reply<LoginPwBean> bySms = new Reply<>();
        repo.login(bySms, LOGIN_API + "loginBySms", phone, null, accounts.lastCode(phone, "1"), null, null, 1);
        assertTrue(bySms.await().data.getResult().getAccessToken().length() > 0);

        Reply<WeChatInfoBean> info = new Reply<>();
        repo.getWeChatInfo(info, accounts.weChatCode("wx-o-" + phone, "wx-u-" + phone, "微信郑"));
        WeChatInfoBean weChat = info.await().data;
        assertEquals("wx-u-" + phone, weChat.getUnionid());
        Reply<LoginPwBean> unbound = new Reply<>();
        repo.login(unbound, weChat.getOpenid(), weChat.getUnionid(), weChat.getHeadImgUrl());
        assertEquals(3002, (int) unbound.await().code);

        String other = LoginTest.freshPhone();
        repo.getMsgCode(sent = new Reply<>(), other, 1);
        sent.await();
        Reply<LoginPwBean> bound = new Reply<>();
        repo.bindPhone(bound, other, weChat.getNickName(), weChat.getOpenid(), weChat.getUnionid(), accounts.lastCode(other, "1"));
        String boundId = bound.await().data.getResult().getUserId();
        assertEquals("wx-o-" + phone, Accounts.text(accounts.byPhone(other), "openId"));
        Reply<LoginPwBean> byWeChat = new Reply<>();
        repo.login(byWeChat, weChat.getOpenid(), weChat.getUnionid(), weChat.getHeadImgUrl());
        assertEquals(boundId, byWeChat.await().data.getResult().getUserId());
        assertEquals(weChat.getHeadImgUrl(), Accounts.text(accounts.byPhone(other), "headImgUrl"));

        // The owner-check calls go with the session of the login the app saved; a 4008 reply opens
        // the login screen from the screen in front.
        Robolectric.buildActivity(LoginActivity.class).setup();
        Reply<String> type = new Reply<>();
        repo.getUserType(type);
        assertEquals(4008, (int) type.await().code);
        Reply<LoginPwBean> owner = new Reply<>();
        repo.login(owner, LOGIN_API + "loginByPwd", "13700137000", "zxc789", null, null, null, 0);
        repo.saveLoginInfo(owner.await().data);
        repo.getUserType(type = new Reply<>());
        assertEquals(1, new JSONObject(type.await().data).getJSONObject("result").getInt("userOwnerType"));
        Reply<String> verify = new Reply<>();
        repo.ownerVerify(verify, "440301000000000000");
        assertFalse(new JSONObject(verify.await().data).getJSONObject("result").getBoolean("checkResult"));
        repo.ownerVerify(verify = new Reply<>(), "44030119850202111x");
        JSONObject result = new JSONObject(verify.await().data).getJSONObject("result");
        assertTrue(result.getBoolean("checkResult"));
        assertEquals(2, result.getInt("userOwnerType"));

        JsonObject estate = server.seed.getAsJsonArray("estates").get(0).getAsJsonObject();
        repo.getMsgCode(sent = new Reply<>(), phone, 0);
        sent.await();
        Reply<String> booked = new Reply<>();
        repo.bookHouse(booked, estate.get("cityId").getAsString(), "郑先生", estate.get("estateId").getAsString(),
                accounts.lastCode(phone, "0"), phone);
        assertTrue(booked.await().data.contains("预约成功"));
        assertNull(accounts.lastCode(phone, "0"));
    }
}
