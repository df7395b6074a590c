package com.aldemex.zxj.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKPushAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.http.HTTPClientUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.http.JsonResult;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.home.view.MessageActivity;
import com.aldemex.zxj.jpush.JPushAgent;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.SplashActivity;
import com.aldemex.zxj.presenter.BasePresenter;
import com.aldemex.zxj.view.IBaseView;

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
public class SessionTest extends TestSupport {
    private static final String LIST_URL = "https://www.app-host.example/mobile/api/message/getMessageList";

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
        server().accounts.logout("10001");
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> !SPUtils.getInstance("cache").getBoolean("islogin"));
    }

    /** S5: 4008 on a gated call opens the logout dialog when logged in, else the login screen. */
    @Test
    public void notLoggedInOpensTheDialogOrTheLoginScreen() throws Exception {
        Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());

        logIn("13800138000", "abc123");
        server().accounts.logout("10001");
        JPushInterface.setAlias(App.getInstance(), "10001", null);
        Robolectric.buildActivity(MessageActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "检测到您的账号已在别处登录! \n您可以选择"));
        assertNotNull(find(dialog.getWindow().getDecorView(), "重新登录"));
        assertEquals("", alias());
    }

    /** S5: 10002 makes the presenter refresh the tokens and retry; 10022 from the refresh ends it. */
    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        logIn("13800138000", "abc123");
        String access = SPUtils.getInstance("cache").getString("accessToken");
        server().accounts.expireAccess("10001");
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        CountPresenter presenter = new CountPresenter(false);
        presenter.attachView(screen);
        presenter.execute(page());
        await(() -> presenter.reply != null);
        assertEquals(2, presenter.calls);
        assertTrue(presenter.reply.contains("\"result\""));
        assertNotEquals(access, SPUtils.getInstance("cache").getString("accessToken"));

        JPushInterface.setAlias(App.getInstance(), "10001", null);
        server().accounts.expireAccess("10001");
        CountPresenter ended = new CountPresenter(true);
        ended.attachView(screen);
        ended.execute(page());
        await(() -> screen.message != null);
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
                server().accounts.logout("10001");
            }
            return result;
        }

        @Override
        protected void onReqCompleted(JsonResult o) {
            reply = o.getJsonString();
        }
    }
}
