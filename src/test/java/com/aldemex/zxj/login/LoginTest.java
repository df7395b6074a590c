package com.aldemex.zxj.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.SessionTest;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.login.view.BindPhoneActivity;
import com.aldemex.zxj.login.view.BindPhoneFragment;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.my.view.PersonalEditAct;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import stubserver.Accounts;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login area (L0–L8) as the user meets it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestSupport {

    /**
     * The counter keeps two calls within the same microsecond from giving the same number.
     */
    private static int serial;
    private final StubServer server = server();
    private final List<Integer> events = new ArrayList<>();
    private Activity screen;

    @Before
    public void listen() {
        // The test instance is registered per test and unregistered in stop(), so the bus never
        // delivers events to an earlier test's instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(LoginTypeEvent event) {
        events.add(event.getLoginStatus());
    }

    /** A phone number no one has used in this JVM. */
    static String freshPhone() {
        // The result is "136" plus eight digits, an 11-digit phone. For example, microseconds
        // 123456789012 plus serial 1 gives 123456789013, which mod 10^8 is 56789013 and yields
        // "13656789013".
        return String.format("136%08d", (System.nanoTime() / 1000 + ++serial) % 100000000);
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        screen = Robolectric.buildActivity(type, intent).setup().get();
        // Idling after setup runs the work the screen posted while starting.
        idle();
    }

    private TextView view(int id) {
        return (TextView) screen.findViewById(id);
    }

    private void type(int id, String text) {
        view(id).setText(text);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Taps 获取验证码 and waits for the countdown; returns the code the server sent. */
    private String requestCode(String phone) {
        // The previous code is remembered so the wait below ends only once a new code has been
        // issued for this phone.
        String old = server.accounts.lastCode(phone, "1");
        type(R.id.et_mobile_no, phone);
        // A valid phone must enable the button before the tap; otherwise the wait below would time
        // out.
        assertTrue(view(R.id.tv_getcode_btn).isClickable());
        click(R.id.tv_getcode_btn);
        await(() -> view(R.id.tv_getcode_btn).getText().toString().matches("\\d+秒后重新获取")
                && !Objects.equals(old, server.accounts.lastCode(phone, "1")));
        return server.accounts.lastCode(phone, "1");
    }

    private void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void awaitLogin() {
        await(() -> SPUtils.getInstance("cache").getBoolean("islogin"));
        assertTrue(App.getInstance().isLogIn);
        // Being logged in also requires a stored access token.
        assertFalse(SPUtils.getInstance("cache").getString("accessToken").isEmpty());
    }

    private void loginWithPassword(String phone, String pwd) {
        open(LoginActivity.class, null);
        type(R.id.et_mobile_no, phone);
        type(R.id.pwd_et, pwd);
        click(R.id.iv_login_btn);
    }

    /** The intent WeChat sends back to the app after the user authorises it. */
    private static Intent weChatReply(String code) {
        // This is the reply the WeChat SDK would build after authorisation.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "app_wechat";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        args.launchMode = 1;
        // MMessageActV2.send starts an activity in the target package. Robolectric records it, and
        // the next line reads it back.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    /** L0: the code button works only for a valid phone; a tap sends a code and starts the countdown. */
    @Test
    public void requestingACodeSendsItAndStartsTheCountdown() {
        open(LoginActivity.class, null);
        click(R.id.tv_loginway_btn);
        // Ten digits, one short of a phone, leave the button off.
        type(R.id.et_mobile_no, "1380013800");
        assertFalse(view(R.id.tv_getcode_btn).isClickable());
        String phone = freshPhone();
        // A fresh phone has no code yet, so the non-null result below comes from this request.
        assertNull(server.accounts.lastCode(phone, "1"));
        assertNotNull(requestCode(phone));
    }

    /** L1 (+L7): the owner logs in with the password and is sent on to owner verification. */
    @Test
    public void passwordLoginLogsInAndOpensOwnerVerification() {
        loginWithPassword("13800138000", "abc123");
        awaitLogin();
        assertEquals("10001", SPUtils.getInstance("cache").getString("userId"));
        // Exactly one LOG_IN event is posted for a password login.
        assertEquals(Arrays.asList(LoginTypeEvent.LOG_IN), events);
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalEditAct.class.getName(), next.getComponent().getClassName());
        assertEquals("ownerVerify", next.getStringExtra("textName"));
        assertEquals("login", next.getStringExtra("from"));
    }

    /** L1 rules: a bad phone or password shows its label; a wrong password the server's message. */
    @Test
    public void passwordLoginRefusesBadInput() {
        loginWithPassword("12345", "abc123");
        assertEquals("手机号码格式有误", view(R.id.tv_phone_error).getText().toString());
        type(R.id.et_mobile_no, "13800138000");
        type(R.id.pwd_et, "abcdef");
        click(R.id.iv_login_btn);
        assertEquals(View.VISIBLE, view(R.id.tv_pw_error).getVisibility());
        type(R.id.pwd_et, "abc999");
        click(R.id.iv_login_btn);
        awaitToast("账号或密码错误");
        assertFalse(SPUtils.getInstance("cache").getBoolean("islogin"));
    }

    /** L2: login with an SMS code; a wrong code, and the used one, are refused. */
    @Test
    public void codeLoginLogsInOnceWithTheSentCode() {
        open(LoginActivity.class, null);
        click(R.id.tv_loginway_btn);
        String code = requestCode("13900139000");
        // This picks a code that surely differs from the one sent.
        type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.iv_login_btn);
        awaitToast("验证码错误或已失效");
        type(R.id.et_code, code);
        click(R.id.iv_login_btn);
        awaitLogin();
        assertEquals(Arrays.asList(LoginTypeEvent.LOG_IN), events);
        assertTrue(screen.isFinishing());

        // Reusing the code after a successful login is refused, so a code works only once.
        open(LoginActivity.class, null);
        click(R.id.tv_loginway_btn);
        type(R.id.et_mobile_no, "13900139000");
        type(R.id.et_code, code);
        ShadowToast.reset(); // the wrong code's toast is still the latest
        click(R.id.iv_login_btn);
        awaitToast("验证码错误或已失效");
    }

    /** L3: register a new account, which ends logged in. */
    @Test
    public void registerCreatesTheAccountAndLogsIn() {
        open(LoginActivity.class, null);
        click(R.id.right_tv);
        String phone = freshPhone();
        type(R.id.et_nick_name, "小周");
        String code = requestCode(phone);
        type(R.id.et_code, code);
        // The button stays off until the password is typed.
        assertFalse(view(R.id.iv_login_btn).isEnabled());
        type(R.id.pwd_et, "zhou123");
        assertTrue(((CheckBox) view(R.id.cb_agree_rule)).isChecked());
        assertTrue(view(R.id.iv_login_btn).isEnabled());
        click(R.id.iv_login_btn);
        awaitLogin();
        JsonObject user = server.accounts.byPhone(phone);
        assertEquals("小周", Accounts.text(user, "nickName"));
        assertEquals("zhou123", Accounts.text(user, "pwd"));
        assertEquals(Arrays.asList(LoginTypeEvent.LOG_IN), events);
        assertTrue(screen.isFinishing());
    }

    /** L3 rules: an empty nickname, the agreement unticked, a phone already registered. */
    @Test
    public void registerRefusesIncompleteFormsAndTakenPhones() {
        open(LoginActivity.class, null);
        click(R.id.right_tv);
        type(R.id.et_nick_name, "重复");
        // The code is requested while the nickname is set, and the nickname is cleared afterwards.
        // 13800138000 is already registered.
        type(R.id.et_code, requestCode("13800138000"));
        type(R.id.pwd_et, "taken12");
        type(R.id.et_nick_name, "");
        click(R.id.iv_login_btn);
        assertEquals("昵称不能为空", view(R.id.tv_nike_name_error).getText().toString());
        type(R.id.et_nick_name, "重复");
        ((CheckBox) view(R.id.cb_agree_rule)).setChecked(false);
        click(R.id.iv_login_btn);
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        type(R.id.pwd_et, "taken123");
        // While the agreement is unticked, an edit leaves the button off.
        assertFalse(view(R.id.iv_login_btn).isEnabled());
        ((CheckBox) view(R.id.cb_agree_rule)).setChecked(true);
        click(R.id.iv_login_btn);
        awaitToast("该手机号已注册");
        // The refused registration leaves the existing account unchanged.
        assertEquals("10001", Accounts.text(server.accounts.byPhone("13800138000"), "userId"));
    }

    /** L4: reset the password with a code; then the old one is refused and the new one works. */
    @Test
    public void resetPasswordReplacesTheOldOne() {
        String phone = freshPhone();
        // The account is created directly on the server, so only the reset runs through the
        // screens.
        server.accounts.register(phone, "小吴", "old111");
        open(LoginActivity.class, null);
        click(R.id.tv_forgot_pwd);
        type(R.id.et_code, requestCode(phone));
        type(R.id.pwd_et, "new222");
        click(R.id.iv_login_btn);
        Dialog dialog = awaitDialog("修改成功");
        dialog.findViewById(R.id.dialog_base_right).performClick();
        assertTrue(screen.isFinishing());

        loginWithPassword(phone, "old111");
        awaitToast("账号或密码错误");
        loginWithPassword(phone, "new222");
        awaitLogin();
    }

    /** L5: without WeChat the button explains; WeChat's reply for a bound account logs in. */
    @Test
    public void weChatLoginLogsInABoundAccount() {
        open(LoginActivity.class, null);
        click(R.id.iv_weichat_btn);
        // Robolectric has no WeChat installed, so the button only explains.
        assertEquals("请先安装微信，才能使用微信登录在线家。", ShadowToast.getTextOfLatestToast());

        String code = server.accounts.weChatCode("wx-openid-10001", "wx-unionid-10001", "微信张");
        open(WXEntryActivity.class, weChatReply(code));
        awaitLogin();
        assertEquals("微信张", App.getInstance().getWeChatInfo().getNickName());
        // A WeChat login posts LOG_IN and then WECHAT_LOGIN, in that order.
        assertEquals(Arrays.asList(LoginTypeEvent.LOG_IN, LoginTypeEvent.WECHAT_LOGIN), events);
        assertTrue(screen.isFinishing());
        ImageView head = (ImageView) mainOn(R.id.mine_btn).findViewById(R.id.frg_my_icon);
        // ImageLoader keys a view's load by the URI and the size
        await(() -> String.valueOf(ImageLoader.getInstance().getLoadingUriForView(head)).startsWith("https://app.example/wx/head/wx-openid-10001.png_"));
    }

    /** L5, L7 and U1: a plain user's WeChat login asks the owner type in the new session; the push alias is then the user's id. */
    @Test
    public void weChatLoginOfAPlainUserBindsThePushAlias() throws Exception {
        // This gives account 10002 the union id, so the WeChat reply matches it.
        server.accounts.byPhone("13900139000").addProperty("unionId", "wx-unionid-10002");
        open(WXEntryActivity.class, weChatReply(server.accounts.weChatCode("wx-openid-10002", "wx-unionid-10002", "微信李")));
        awaitLogin();
        // userId can arrive after islogin, so it is awaited on its own.
        await(() -> "10002".equals(SPUtils.getInstance("cache").getString("userId")));
        assertEquals("0", SPUtils.getInstance("cache").getString("ownerType"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("10002", SessionTest.alias());
    }

    /** L6: an unbound WeChat account is bound to a phone, which logs in; a used phone is refused. */
    @Test
    public void unboundWeChatAccountBindsAPhone() {
        String openId = "wx-openid-" + freshPhone();
        open(WXEntryActivity.class, weChatReply(server.accounts.weChatCode(openId, "u-" + openId, "微信钱")));
        await(() -> screen.isFinishing());
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertFalse(SPUtils.getInstance("cache").getBoolean("islogin"));

        open(BindPhoneActivity.class, bind);
        type(R.id.et_code, requestCode("13900139000"));
        assertFalse(view(R.id.tv_getcode_btn).isClickable()); // until the countdown ends
        click(R.id.iv_login_btn);
        awaitToast("手机号码已经被使用，请更换手机号码！");

        // requestCode asserts that the button is clickable, which holds again only after the first
        // countdown has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90)); // the first code's countdown ends
        String phone = freshPhone();
        type(R.id.et_code, requestCode(phone));
        click(R.id.iv_login_btn);
        awaitLogin();
        assertEquals(Arrays.asList(LoginTypeEvent.LOG_IN, LoginTypeEvent.WECHAT_LOGIN), events);
        JsonObject user = server.accounts.byPhone(phone);
        assertEquals("u-" + openId, Accounts.text(user, "unionId"));
        assertEquals("微信钱", Accounts.text(user, "nickName"));
    }

    /** L6 (fragment): typing the code leaves the countdown's button off, unticking the agreement turns 绑定 off, leaving ends the countdown. */
    @Test
    public void bindFragmentKeepsItsCountdownAndAgreement() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        screen = login.get();
        login.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_container, new BindPhoneFragment()).commitNow();
        type(R.id.et_mobile_no, freshPhone());
        click(R.id.tv_getcode_btn);
        type(R.id.et_code, "123456");
        assertFalse(view(R.id.tv_getcode_btn).isClickable());
        CheckBox rule = (CheckBox) view(R.id.cb_agree_rule);
        rule.performClick();
        assertTrue(view(R.id.iv_login_btn).isEnabled());
        rule.performClick();
        assertFalse(view(R.id.iv_login_btn).isEnabled());
        type(R.id.et_code, "654321"); // an edit with the box unticked keeps 绑定 off
        assertFalse(view(R.id.iv_login_btn).isEnabled());
        login.pause().stop().destroy();
        // Idling after destroy lets any countdown ticks still queued run against the gone
        // fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** L1: a login screen made again (as on rotation) shows its one form, not a second on top. */
    @Test
    public void recreatedLoginScreenShowsOneForm() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // recreate() goes through the same path as a configuration change. One child in the
        // container means the form was not added twice.
        login.recreate();
        idle();
        assertEquals(1, ((ViewGroup) login.get().findViewById(R.id.login_container)).getChildCount());
    }

    /** L7: the owner is sent to verification once per user; others get their type from the server. */
    @Test
    public void ownerRoutingPromptsOnlyANewOwner() {
        loginWithPassword("13800138000", "abc123");
        awaitLogin();
        // The first owner login starts verification.
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        loginWithPassword("13800138000", "abc123");
        await(() -> screen.isFinishing());
        // A second login of the same owner starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(SPUtils.getInstance("cache").getBoolean("isQueryOwner"));

        loginWithPassword("13900139000", "qwe456");
        await(() -> screen.isFinishing());
        await(() -> "10002".equals(SPUtils.getInstance("cache").getString("userId"))); // kept with the server's type
        assertEquals("0", SPUtils.getInstance("cache").getString("ownerType"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** L8: 在线须知 opens the agreement page, from Register and from Bind. */
    @Test
    public void agreementLinkOpensTheUserInstructions() {
        open(LoginActivity.class, null);
        click(R.id.right_tv);
        click(R.id.online_know);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/sem/applink/html/userInstruct.html", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("isbottom", false));
        open(WebViewActivity.class, page);
        assertEquals("在线须知", view(R.id.tv_title).getText().toString());

        open(BindPhoneActivity.class, null);
        click(R.id.online_know);
        page = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://life.example/sem/applink/html/userInstruct.html", page.getStringExtra("url"));
        assertEquals("在线须知", page.getStringExtra("title"));
    }
}
