package com.aldemex.zxj.my;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.login.model.LoginDataRepository;
import com.aldemex.zxj.login.model.LoginDataSource;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.webview.WebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    static final String OWNER = "13800138000";
    static final String USER = "13900139000";

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * A fresh install: SPUtils keeps its SharedPreferences in a static map, so without this the
     * login state of an earlier test in the JVM would leak into this one.
     */
    @Before
    public void freshInstall() throws Exception {
        fresh();
    }

    static void fresh() throws Exception {
        java.lang.reflect.Field map = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        map.setAccessible(true);
        ((java.util.Map<?, ?>) map.get(null)).clear();
        App.getInstance().isLogIn = false;
    }

    /** Logs in on the password screen (opened by the intent) as the user does; it closes on success. */
    static void logIn(Intent intent, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.et_mobile_no)).setText(phone);
        ((TextView) login.findViewById(R.id.pwd_et)).setText(OWNER.equals(phone) ? "abc123" : "qwe456");
        login.findViewById(R.id.iv_login_btn).performClick();
        TestSupport.await(login::isFinishing);
    }

    /** Starts the app's main screen and checks the My tab. */
    static MainActivity myTab(ActivityController<MainActivity> main) {
        main.setup();
        ((RadioButton) main.get().findViewById(R.id.mine_btn)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main.get();
    }

    /** The login screen the main screen has opened; the user logs in there and comes back. */
    static void logInFrom(ActivityController<MainActivity> main, String phone) {
        Intent next = started(LoginActivity.class);
        main.pause().stop();
        logIn(next, phone);
        main.restart().resume();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The next screen of that class the app starts, passing over others (e.g. other tabs' logins). */
    static Intent started(Class<?> screen) {
        final Intent[] found = new Intent[1];
        TestSupport.await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Asserts that the app opened the web page with that path and title. */
    static void assertWebPage(String path, String title) {
        Intent page = started(WebViewActivity.class);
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
        logInFrom(c, USER);

        TestSupport.await(() -> "李女士".equals(text(main, R.id.frg_my_name)));
        assertEquals(View.GONE, login.getVisibility());
        assertEquals("个人信息完成度30%", text(main, R.id.frg_my_name2));
        assertEquals("普通用户", text(main, R.id.frg_my_name1));
        assertFalse(main.findViewById(R.id.frg_my_name1).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.frg_my_commission).getVisibility());
    }

    /** P4: 我的购房 asks a logged-out user to log in, then opens the purchases page. */
    @Test
    public void myPurchasesAsksForLoginThenOpens() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = myTab(c);
        main.findViewById(R.id.frg_my_property).performClick();
        logInFrom(c, USER);
        assertWebPage("purchaseSchedule/purSchedule.html", "我的购房");
    }

    /** P5: a logged-in user's 我的优惠券 opens the coupons page at once. */
    @Test
    public void myCouponsOpenWhenLoggedIn() {
        logIn(new Intent(), USER);
        MainActivity main = myTab(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.frg_my_preferential).performClick();
        assertWebPage("myCoupons/myCoupons.html", "我的优惠券");
    }

    /** P1 and P6: a verified owner's tab shows the tag, the commission total, and opens 我的佣金. */
    @Test
    public void verifiedOwnerSeesAndOpensTheCommission() {
        logIn(new Intent(), OWNER);
        final String[] reply = new String[1];
        new LoginDataRepository().ownerVerify(new LoginDataSource.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }

            @Override
            public void onFail(int code, String errMsg) {
                reply[0] = errMsg;
            }
        }, TestSupport.server().accounts.byPhone(OWNER).get("idCard").getAsString());
        TestSupport.await(() -> reply[0] != null);

        MainActivity main = myTab(Robolectric.buildActivity(MainActivity.class));
        View commission = main.findViewById(R.id.frg_my_commission);
        TestSupport.await(() -> "￥ 1280".equals(text(commission, R.id.frg_my_right_text)));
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
        logInFrom(c, USER);
        assertWebPage("mySelectHouse/mySelectHouse.html?cityid=", "我的选房");
    }
}
