/*
 * Checks the personal-information screen and its editor against the stub server. It covers profile
 * changes saved and reloaded, the nickname rules, the owner ID check, and the notice shown when
 * the check is closed after login. Each call of open builds a fresh info screen from the same
 * intent and waits until the nickname row is filled, so it doubles as a reload from the server.
 * The editor is built either from the intent the info screen started or directly with its mode and
 * current value as extras, and its results are handed back by hand with receiveResult.
 */
package com.aldemex.zxj.my;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.my.view.PersonalEditAct;
import com.aldemex.zxj.my.view.PersonalInfoAct;
import com.aldemex.zxj.ui.OwnerVerifySuccessAct;
import com.aldemex.zxj.widget.FrgMyContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.aldemex.zxj.my.MyTabTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends TestSupport {

    /**
     * Waits until the nickname row is non-empty, the sign that the profile has arrived.
     */
    private static PersonalInfoAct open(Intent intent) {
        PersonalInfoAct info = Robolectric.buildActivity(PersonalInfoAct.class, intent).setup().get();
        FrgMyContentView nickname = (FrgMyContentView) info.findViewById(R.id.act_personal_nickname);
        await(() -> !nickname.getRightText().isEmpty());
        return info;
    }

    private static String row(PersonalInfoAct info, int id) {
        return ((FrgMyContentView) info.findViewById(id)).getRightText();
    }

    /**
     * textName picks the editor's mode, and userInfo is the current value that a new entry is
     * checked against.
     */
    private static PersonalEditAct editor(String textName, String value) {
        return Robolectric.buildActivity(PersonalEditAct.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonalEditAct.class).putExtra("textName", textName).putExtra("userInfo", value)).setup().get();
    }

    /** The shown dialog with that text, once it shows. */
    private static Dialog dialog(String content) {
        // Uses a one-element array so the polling lambda can store what it finds.
        final Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View t = d.findViewById(R.id.dialog_base_content);
                // Keeps the last shown dialog whose content text matches exactly. A dialog without
                // that view, or with other text, leaves any earlier find in place.
                found[0] = t != null && content.equals(((TextView) t).getText().toString()) ? d : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** P2: each change saves the whole profile; a reload shows it again and the My tab follows. */
    @Test
    public void changesAreSavedAndShownAgainOnReload() {
        logIn(OWNER, "abc123");
        MainActivity main = myTab(Robolectric.buildActivity(MainActivity.class));
        View completion = main.findViewById(R.id.frg_my_name2);
        // The completion row shows only once the logged-in profile has loaded, and tapping it
        // starts the info screen.
        await(() -> completion.getVisibility() == View.VISIBLE);
        completion.performClick();
        Intent opened = started(PersonalInfoAct.class);
        PersonalInfoAct info = open(opened);

        info.findViewById(R.id.act_personal_sex).performClick();
        // Confirms the picker's preset choice, here 女. The row changes at once, and a fresh open
        // then shows that the server saved it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sel_house_readly).performClick();
        assertEquals("女", row(info, R.id.act_personal_sex));
        await(() -> "女".equals(row(open(opened), R.id.act_personal_sex)));

        info = open(opened);
        info.findViewById(R.id.act_personal_nickname).performClick();
        Intent edit = started(PersonalEditAct.class);
        PersonalEditAct editor = Robolectric.buildActivity(PersonalEditAct.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.name)).setText("Zhang San");
        editor.findViewById(R.id.right_tv).performClick();
        // Robolectric does not pass one controller's result to another, so the editor's code and
        // intent are delivered to the info screen here.
        shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        await(() -> "Zhang San".equals(text(main, R.id.frg_my_name)));
        info = open(opened);
        assertEquals("Zhang San", row(info, R.id.act_personal_nickname));
        // The sex value set earlier survives the nickname change, which shows that each save sends
        // the whole profile.
        assertEquals("女", row(info, R.id.act_personal_sex));
    }

    /** P2 rules: the nickname may not be empty or unchanged (whatever the case); it is saved as typed. The profile needs a login. */
    @Test
    public void nicknameRulesAndLoginRequired() {
        PersonalEditAct editor = editor("nickname", "tom");
        TextView name = (TextView) editor.findViewById(R.id.name);
        name.setText("");
        editor.findViewById(R.id.right_tv).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("Tom");
        // This differs from the current "tom" only in case and is still refused, so the editor
        // stays open.
        editor.findViewById(R.id.right_tv).performClick();
        assertEquals("昵称不能重复", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        name.setText("Jerry");
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(editor.isFinishing());
        // A valid name finishes the editor with result code 5 and puts the name, as typed, in the
        // nickname extra.
        assertEquals(5, shadowOf(editor).getResultCode());
        assertEquals("Jerry", shadowOf(editor).getResultIntent().getStringExtra("nickname"));

        // While logged out, opening the info screen starts the login screen, and the failed
        // profile load shows its toast.
        Robolectric.buildActivity(PersonalInfoAct.class).setup();
        started(LoginActivity.class);
        await(() -> "请求数据错误，请稍后".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** P3: the server checks the ID number: a wrong one gets the mismatch dialog, the right one verifies. */
    @Test
    public void ownerIdNumberIsCheckedByTheServer() {
        logIn(OWNER, "abc123");
        PersonalEditAct verify = editor("ownerVerify", null);
        TextView card = (TextView) verify.findViewById(R.id.card_number);
        View commit = verify.findViewById(R.id.tv_commit);
        // Commit stays disabled until an ID number is entered.
        assertFalse(commit.isEnabled());
        card.setText("440301198001010000");
        assertTrue(commit.isEnabled());
        commit.performClick();
        Dialog mismatch = dialog("你提交的业主证件号与现场预留证件号不符。");
        // Acknowledging the mismatch leaves the editor open for another try.
        mismatch.findViewById(R.id.dialog_base_right).performClick();
        assertFalse(verify.isFinishing());

        // The stub account's own ID number passes: the success screen starts, the editor finishes
        // and the cached ownerType becomes "2".
        card.setText(server().accounts.byPhone(OWNER).get("idCard").getAsString());
        commit.performClick();
        started(OwnerVerifySuccessAct.class);
        assertTrue(verify.isFinishing());
        assertEquals("2", SPUtils.getInstance("cache").getString("ownerType"));
    }

    /** P3 after login: closing the check shows where to find it again. */
    @Test
    public void closingTheCheckAfterLoginExplainsWhereToFindIt() {
        PersonalEditAct verify = Robolectric.buildActivity(PersonalEditAct.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonalEditAct.class).putExtra("textName", "ownerVerify").putExtra("from", "login")).setup().get();
        // When opened from login, the close icon first shows where to verify later. The editor
        // finishes only once that notice is confirmed.
        verify.findViewById(R.id.right_image).performClick();
        Dialog notice = dialog("你也可在我的-用户信息栏点击业主待验证进行验证身份。");
        assertFalse(verify.isFinishing());
        notice.findViewById(R.id.dialog_base_right).performClick();
        assertTrue(verify.isFinishing());
    }
}
