package com.aldemex.zxj.my;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.login.model.LoginDataRepository;
import com.aldemex.zxj.login.model.LoginDataSource;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * These tests reach the profile only through the My tab and the login screen; the helpers here are
 * shared with other test classes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends TestSupport {

    /**
     * The verified owner's phone; its password is "abc123".
     */
    static final String OWNER = "13800138000";
    /**
     * The ordinary user's phone; its password is "qwe456".
     */
    static final String USER = "13900139000";

    /** Starts the app's main screen and checks the My tab. */
    static MainActivity myTab(ActivityController<MainActivity> main) {
        // The activity must be set up before its tab button can be found.
        main.setup();
        ((RadioButton) main.get().findViewById(R.id.mine_btn)).setChecked(true);
        idle();
        next(null);
        return main.get();
    }

    /** The login screen the main screen has opened; the user (USER) logs in there and comes back. */
    static void logInFrom(ActivityController<MainActivity> main) {
        // The login intent must already have been started by the main screen; logIn then acts on
        // it.
        Intent login = started(LoginActivity.class);
        // Stopping and later restarting main mirrors leaving for the login screen and coming back
        // to it.
        main.pause().stop();
        logIn(login, USER, "qwe456");
        main.restart().resume();
    }

    /** Asserts that the app opened the web page with that path and title. */
    static void assertWebPage(String path, String title) {
        Intent page = started(WebViewActivity.class);
        // The URL is the failure message, so a mismatch shows what was opened.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains(path));
        assertEquals(title, page.getStringExtra("title"));
    }

    /** P1: logged out the tab offers 登录, which opens the login; after it the user's profile shows. */
    @Test
    public void loggedOutOffersLoginThenShowsTheProfile() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = myTab(c);
        View login = main.findViewById(R.id.frg_my_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        logInFrom(c);

        // The profile loads after the login returns, so its name is awaited before the other rows
        // are read.
        await(() -> "李女士".equals(text(main, R.id.frg_my_name)));
        assertEquals(View.GONE, login.getVisibility());
        assertEquals("个人信息完成度30%", text(main, R.id.frg_my_name2));
        assertEquals("普通用户", text(main, R.id.frg_my_name1));
        // An ordinary user's tag cannot be tapped.
        assertFalse(main.findViewById(R.id.frg_my_name1).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.frg_my_commission).getVisibility());
    }

    /** P4: 我的购房 asks a logged-out user to log in, then opens the purchases page. */
    @Test
    public void myPurchasesAsksForLoginThenOpens() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = myTab(c);
        main.findViewById(R.id.frg_my_property).performClick();
        logInFrom(c);
        assertWebPage("purchaseSchedule/purSchedule.html", "我的购房");
    }

    /** P5: a logged-in user's 我的优惠券 opens the coupons page at once. */
    @Test
    public void myCouponsOpenWhenLoggedIn() {
        logIn(USER, "qwe456");
        MainActivity main = myTab(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.frg_my_preferential).performClick();
        assertWebPage("myCoupons/myCoupons.html", "我的优惠券");
    }

    /** P1 and P6: a verified owner's tab shows the tag, the commission total, and opens 我的佣金. */
    @Test
    public void verifiedOwnerSeesAndOpensTheCommission() {
        logIn(OWNER, "abc123");
        // The array lets the callback hand back its value; either callback fills it, so the wait
        // ends on success or failure.
        final String[] reply = new String[1];
        // The owner is verified with the ID number on file before the tab opens, so the tab loads
        // as a verified owner.
        new LoginDataRepository().ownerVerify(new LoginDataSource.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }

            @Override
            public void onFail(int code, String errMsg) {
                reply[0] = errMsg;
            }
        }, server().accounts.byPhone(OWNER).get("idCard").getAsString());
        await(() -> reply[0] != null);

        MainActivity main = myTab(Robolectric.buildActivity(MainActivity.class));
        View commission = main.findViewById(R.id.frg_my_commission);
        // The commission total loads after the tab opens; the text has a space after the sign.
        await(() -> "￥ 1280".equals(text(commission, R.id.frg_my_right_text)));
        assertEquals("安居业主", text(main, R.id.frg_my_name1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.frg_my_recommend).getVisibility());
        commission.performClick();
        assertWebPage("myCommission/myCommission.html", "我的佣金");
    }

    /** P7: 我的选房 is refused by the server when logged out; after login it opens with a ticket. */
    @Test
    public void houseSelectionOpensWithATicketAfterLogin() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = myTab(c);
        main.findViewById(R.id.frg_my_sel_house).performClick();
        logInFrom(c);
        // The URL must carry a cityid parameter after the page path.
        assertWebPage("mySelectHouse/mySelectHouse.html?cityid=", "我的选房");
    }
}
