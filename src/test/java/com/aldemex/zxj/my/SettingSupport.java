package com.aldemex.zxj.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.update.CheckVersionDialog;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the bank-card, settings and update tests: login as the app does, screens started. */
final class SettingSupport {

    private SettingSupport() {
    }

    /** Logs in through the password login screen and waits until it closes, logged in. */
    static void login(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile_no)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(pwd);
        login.findViewById(R.id.iv_login_btn).performClick();
        TestSupport.await(login::isFinishing);
    }

    /** Opens MainActivity on the My tab and taps the 银行卡 row. */
    static void tapBankCardRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.mine_btn)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.frg_home_bankcard).performClick();
    }

    /** Waits until a screen of the class is started (passing over others) and returns its intent. */
    static Intent awaitStarted(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        TestSupport.await(() -> {
            for (Intent i; found[0] == null
                    && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the latest dialog is the app's dialog with the title, and returns it. */
    static Dialog awaitDialog(String title) {
        TestSupport.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View t = d == null ? null : d.findViewById(R.id.dialog_base_title);
            return t != null && title.equals(((TextView) t).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the screen shows the update dialog (CheckVersionDialog, tag "up_dialog"). */
    static CheckVersionDialog awaitUpdateDialog(FragmentActivity screen) {
        TestSupport.await(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag("up_dialog");
            return f != null && f.getView() != null;
        });
        return (CheckVersionDialog) screen.getSupportFragmentManager().findFragmentByTag("up_dialog");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
