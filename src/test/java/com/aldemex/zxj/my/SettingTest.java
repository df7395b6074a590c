package com.aldemex.zxj.my;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.my.view.SettingAct;
import com.aldemex.zxj.my.view.UpdatePasswdAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.aldemex.zxj.my.SettingSupport.tapBankCardRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** P13 and P14: settings, changing the password, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends TestSupport {

    /** P13: 修改密码 changes the password on the server; 确定 in the dialog logs out and opens login. */
    @Test
    public void changesThePasswordAndLogsOut() throws Exception {
        logIn("13900139000", "qwe456");
        SettingAct settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        settings.findViewById(R.id.set_uppw_layout).performClick();
        UpdatePasswdAct update = Robolectric.buildActivity(UpdatePasswdAct.class,
                started(UpdatePasswdAct.class)).setup().get();
        // "" means no local check failed, so the request goes to the server.
        assertEquals("", confirm(update, "qwe456", "qwe789", "qwe789"));
        Dialog done = awaitDialog("修改成功");
        // The stub server's account now holds the new password.
        assertEquals("qwe789", server().accounts.byPhone("13900139000").get("pwd").getAsString());
        done.findViewById(R.id.dialog_base_right).performClick();
        started(LoginActivity.class);
        // The logout finishes asynchronously after the login screen starts.
        await(() -> !App.getInstance().isLogIn);
        assertTrue(update.isFinishing());
        assertEquals("", SPUtils.getInstance("cache").getString("accessToken", ""));
    }

    /** P13: logged out, 修改密码 asks to log in first, then opens by itself. */
    @Test
    public void changePasswordOpensAfterLogin() {
        SettingAct settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        settings.findViewById(R.id.set_uppw_layout).performClick();
        // Logging in on the login screen the row opened; the password screen then starts with no
        // second tap.
        logIn(started(LoginActivity.class), "13900139000", "qwe456");
        started(UpdatePasswdAct.class);
    }

    /** P13 rules: each local check shows its message; a wrong old password, refused by the server, turns it red. */
    @Test
    public void passwordRules() throws Exception {
        logIn("13800138000", "abc123");
        UpdatePasswdAct update = Robolectric.buildActivity(UpdatePasswdAct.class).setup().get();
        assertEquals("原密码不能为空", confirm(update, "", "abc456", "abc456"));
        assertEquals("新密码不能为空", confirm(update, "abc123", "abc456", ""));
        // Three characters, below the 6 to 18 allowed.
        assertEquals("密码格式不正确(长度6--18位组成)", confirm(update, "abc123", "abc", "abc"));
        assertEquals("两次密码输入不一致", confirm(update, "abc123", "abc456", "abc457"));
        assertEquals("新密码不能与旧密码相同", confirm(update, "abc123", "abc123", "abc123"));
        // The wrong old password passes every local check; its error only appears once the server
        // has answered, hence the await below.
        assertEquals("", confirm(update, "abc000", "abc456", "abc456"));
        TextView error = (TextView) update.findViewById(R.id.act_updata_psw_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("原密码错误", error.getText().toString());
        assertEquals(update.getResources().getColor(R.color.color_f0514f),
                ((EditText) update.findViewById(R.id.old_pw_et)).getCurrentTextColor());
        // The refused change leaves the server's password as it was.
        assertEquals("abc123", server().accounts.byPhone("13800138000").get("pwd").getAsString());
    }

    /** P14: 退出登录 ends the session: tokens, user and state go, Settings closes, the server no longer knows the token. */
    @Test
    public void logoutEndsTheSession() {
        logIn("13800138000", "abc123");
        // Kept so they can be replayed after logout.
        String access = SPUtils.getInstance("cache").getString("accessToken");
        String refresh = SPUtils.getInstance("cache").getString("refreshToken");
        SettingAct settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        View quit = settings.findViewById(R.id.tv_quit_login_btn);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        await(settings::isFinishing);
        assertFalse(App.getInstance().isLogIn);
        assertFalse(SPUtils.getInstance("cache").getBoolean("islogin"));
        for (String key : new String[]{"accessToken", "refreshToken", "userId"}) {
            assertEquals(key, "", SPUtils.getInstance("cache").getString(key, ""));
        }
        // A Settings screen opened after logout hides the button.
        assertEquals(View.GONE, Robolectric.buildActivity(SettingAct.class).setup().get()
                .findViewById(R.id.tv_quit_login_btn).getVisibility());
        // the old tokens, sent again by the 银行卡 row, are refused
        SPUtils.getInstance("cache").put("accessToken", access);
        SPUtils.getInstance("cache").put("refreshToken", refresh);
        // With the old tokens back in local storage, the row's request goes to the server; its
        // refusal sends the user to login.
        tapBankCardRow();
        started(LoginActivity.class);
    }

    /** Fills the three fields, taps 确定 (after the screen's 300 ms tap guard) and returns the error shown, or "". */
    private static String confirm(UpdatePasswdAct update, String old, String pwd, String again) throws Exception {
        ((EditText) update.findViewById(R.id.old_pw_et)).setText(old);
        ((EditText) update.findViewById(R.id.pw_new_et)).setText(pwd);
        ((EditText) update.findViewById(R.id.confirm_pw_et)).setText(again);
        // Real time, 10 ms past the 300 ms guard; a second confirm within the guard would be
        // dropped, and the error from the previous call would be returned.
        Thread.sleep(310);
        update.findViewById(R.id.tv_confirm_btn).performClick();
        TextView error = (TextView) update.findViewById(R.id.act_updata_psw_error);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }
}
