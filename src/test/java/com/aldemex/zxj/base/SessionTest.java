package com.aldemex.zxj.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKPushAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.http.HTTPClientUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.http.JsonResult;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.home.view.MessageActivity;
import com.aldemex.zxj.jpush.JPushAgent;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.SplashActivity;
import com.aldemex.zxj.presenter.BasePresenter;
import com.aldemex.zxj.view.IBaseView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private static final String LIST_URL = "https://www.app-host.example/mobile/api/message/getMessageList";

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * SPUtils keeps its preferences per JVM, so values of earlier tests would leak in: start from
     * a fresh install's empty preferences, as App.onCreate would then have read them.
     */
    @Before
    public void freshInstall() throws Exception {
        java.lang.reflect.Field map = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        map.setAccessible(true);
        ((java.util.Map<?, ?>) map.get(null)).clear();
        App.getInstance().isLogIn = false;
    }

    /** Logs in on the password screen as a user does. */
    public static void logIn(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile_no)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(pwd);
        login.findViewById(R.id.iv_login_btn).performClick();
        TestSupport.await(() -> App.getInstance().isLogIn);
    }

    /** The TextView under root whose text is s, or null. */
    public static TextView text(View root, String s) {
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), s);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String alias() throws Exception {
        java.lang.reflect.Field f = JPushInterface.class.getDeclaredField("sAlias");
        f.setAccessible(true);
        return (String) f.get(null);
    }

    /** S1: the App sets up the push agent (alias "" on a first launch) and the device push id. */
    @Test
    public void appStartSetsUpPushAndDeviceId() throws Exception {
        assertTrue(VKPushAgent.getInstance() instanceof JPushAgent);
        assertEquals("", alias());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("uuid.xml", 0)
                .getString("uuid", "").isEmpty());
        assertFalse(App.getInstance().isLogIn);
    }

    /** S3: the splash asks the server whether the session still holds and stores the answer. */
    @Test
    public void splashStoresTheServersLoginState() {
        logIn("13800138000", "abc123");
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestSupport.server().accounts.logout("10001");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.await(() -> !SPUtils.getInstance("cache").getBoolean("islogin"));
    }

    /** S5: 4008 on a gated call opens the logout dialog when logged in, else the login screen. */
    @Test
    public void notLoggedInOpensTheDialogOrTheLoginScreen() throws Exception {
        Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());

        logIn("13800138000", "abc123");
        TestSupport.server().accounts.logout("10001");
        JPushInterface.setAlias(App.getInstance(), "10001", null);
        Robolectric.buildActivity(MessageActivity.class).setup();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(text(dialog.getWindow().getDecorView(), "检测到您的账号已在别处登录! \n您可以选择"));
        assertNotNull(text(dialog.getWindow().getDecorView(), "重新登录"));
        assertEquals("", alias());
    }

    /** S5: 10002 makes the presenter refresh the tokens and retry; 10022 from the refresh ends it. */
    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        logIn("13800138000", "abc123");
        String access = SPUtils.getInstance("cache").getString("accessToken");
        TestSupport.server().accounts.expireAccess("10001");
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        CountPresenter presenter = new CountPresenter(false);
        presenter.attachView(screen);
        presenter.execute(page());
        TestSupport.await(() -> presenter.reply != null);
        assertEquals(2, presenter.calls);
        assertTrue(presenter.reply.contains("\"result\""));
        assertNotEquals(access, SPUtils.getInstance("cache").getString("accessToken"));

        JPushInterface.setAlias(App.getInstance(), "10001", null);
        TestSupport.server().accounts.expireAccess("10001");
        CountPresenter ended = new CountPresenter(true);
        ended.attachView(screen);
        ended.execute(page());
        TestSupport.await(() -> screen.message != null);
        assertEquals(-1, screen.code);
        assertEquals("请重新登录", screen.message);
        assertEquals(1, ended.calls);
        assertEquals("", alias());
    }

    private static HashMap<String, String> page() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "10");
        return map;
    }

    public static class Screen extends Activity implements IBaseView {
        long code;
        String message;

        @Override
        public void onFail(long errorCode, String msg) {
            code = errorCode;
            message = msg;
        }
    }

    /** Asks for the message list; with endSession the user is logged out elsewhere meanwhile. */
    static class CountPresenter extends BasePresenter<Screen> {
        final boolean endSession;
        volatile int calls;
        volatile String reply;

        CountPresenter(boolean endSession) {
            this.endSession = endSession;
        }

        @Override
        protected JsonResult request(java.util.Map<String, String> map) {
            JsonResult result = HTTPClientUtil.getInstance().get(LIST_URL, map);
            calls++;
            if (endSession) {
                TestSupport.server().accounts.logout("10001");
            }
            return result;
        }

        @Override
        protected void onReqCompleted(JsonResult o) {
            reply = o.getJsonString();
        }
    }
}
