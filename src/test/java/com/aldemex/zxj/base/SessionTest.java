package com.aldemex.zxj.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ListView;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKPushAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.home.view.MessageActivity;
import com.aldemex.zxj.jpush.JPushAgent;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.main.SplashActivity;
import com.aldemex.zxj.service.ServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends TestSupport {

    public static String alias() throws Exception {
        // Reads the push library's private static alias by reflection, with a null receiver
        // because the field is static. It throws NoSuchFieldException if the field is absent.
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
        // The server ends the session before the splash asks, so the stored islogin has to turn
        // false.
        server().accounts.logout("10001");
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> !SPUtils.getInstance("cache").getBoolean("islogin"));
    }

    /**
     * S5 and P14: 4008 on a gated call opens the login screen, or when logged in the dialog
     * "已在别处登录", whose 退出 ends the local session and whose 重新登录 leads to a new login.
     */
    @Test
    public void notLoggedInOpensTheDialogOrTheLoginScreen() throws Exception {
        Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Waits for any started screen, then requires that the first one is the login screen.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());

        Dialog dialog = endedElsewhere();
        assertNotNull(find(dialog.getWindow().getDecorView(), "检测到您的账号已在别处登录! \n您可以选择"));
        // The alias was set to "10001" before the dialog opened, so showing the dialog must have
        // cleared it.
        assertEquals("", alias());
        dialog.findViewById(R.id.dialog_base_left).performClick();
        // The default is true here, so a missing islogin key cannot pass as logged out.
        await(() -> !App.getInstance().isLogIn && !SPUtils.getInstance("cache").getBoolean("islogin", true));
        assertEquals("", SPUtils.getInstance("cache").getString("accessToken", ""));
        MainActivity main = mainOn(R.id.mine_btn);
        // The Mine tab shows its login entry once the local session is gone.
        assertTrue(main.findViewById(R.id.frg_my_login).isShown());

        endedElsewhere().findViewById(R.id.dialog_base_right).performClick();
        await(() -> !App.getInstance().isLogIn); // the user takes longer than the logout's reply
        logIn(started(LoginActivity.class), "13800138000", "abc123");
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        await(() -> ((ListView) list.findViewById(R.id.listView)).getCount() > 0);
        // After the new login the gated list loads and the dialog stays away.
        assertFalse(dialogShows("检测到您的账号已在别处登录! \n您可以选择"));
    }

    /** Logs in, ends the session on the server and opens the messages: the dialog that shows. */
    private static Dialog endedElsewhere() {
        onThisThread(() -> { // the open tabs' reloads after the login have answered when it returns
            logIn("13800138000", "abc123");
            return null;
        });
        server().accounts.logout("10001");
        // Sets a non-empty alias so the caller can see the dialog clear it.
        JPushInterface.setAlias(App.getInstance(), "10001", null);
        Robolectric.buildActivity(MessageActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** S5: an expired access token is refreshed once and the call retried: 在线选房 opens its page. */
    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() {
        logIn(ServiceTest.OWNER, "own789");
        // the tabs' own start requests have answered when it returns, as for a user who taps later
        MainActivity main = onThisThread(() -> ServiceTest.openService(1, "深圳"));
        // The token before expiry, compared after the retry to prove a refresh stored a new one.
        String access = SPUtils.getInstance("cache").getString("accessToken");
        server().accounts.expireAccess("10004");
        Intent page = ServiceTest.tap(main, "在线选房");
        assertEquals("在线选房", page.getStringExtra("title"));
        // A different stored token shows the refresh ran. The page opening shows the call was
        // retried.
        assertNotEquals(access, SPUtils.getInstance("cache").getString("accessToken"));
    }
}
