package com.aldemex.zxj.home.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.building.view.BaiduMapActivity;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.my.view.RecommendAct;
import com.aldemex.zxj.service.view.OldBandNewActivity;
import com.aldemex.zxj.webview.WebViewActivity;
import com.bigkoo.convenientbanner.ConvenientBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab (H1–H9) against the stand-in server, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

    /**
     * Every controller start() builds, so destroy() can take each one through the end of its
     * lifecycle after the test.
     */
    private final List<ActivityController<?>> mains = new ArrayList<>();

    @After
    public void destroy() {
        for (ActivityController<?> c : mains) {
            // The controller steps go in lifecycle order: pause, then stop, then destroy.
            c.pause().stop().destroy();
        }
    }

    /** H1: a first start locates the city, then loads banner, shortcuts, coupons and the estate card. */
    @Test
    public void homeLocatesTheCityAndLoadsEverySection() {
        // home() returns only once the estate card has text, so every later assert sees the
        // sections already loaded.
        MainActivity main = home();
        assertEquals("深圳", text(main, R.id.country_tv));
        // Locating writes the city into the "cache" preferences as well as the label, so both are
        // checked.
        assertEquals("深圳", SPUtils.getInstance("cache").getString("currentCity"));
        assertEquals(1, SPUtils.getInstance("cache").getInt("currentCityId"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.shortcutGridView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.frg_home_coupon_rv).getVisibility());
        assertEquals("梅沙天屿", text(main, R.id.latest_house_name));
        // A guest's gated cards stay hidden, and no login screen is forced on the guest.
        assertEquals(View.GONE, main.findViewById(R.id.recommend_progress_container).getVisibility());
        assertNull(next(LoginActivity.class));
    }

    /** H1: without network the error page shows; its retry link loads the page. */
    @Test
    public void withoutNetworkTheErrorPageShowsAndRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is how the app is made to see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = start();
        // The error page has to be laid out before isShown() means anything.
        settle();
        View retry = main.findViewById(R.id.click_refresh);
        assertTrue(retry.isShown());
        // The network is restored before the tap, or the retry would land on the error page again.
        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        await(() -> "梅沙天屿".equals(text(main, R.id.latest_house_name)));
        assertTrue(main.findViewById(R.id.frg_home_scroll_view).isShown());
    }

    /** H2: two banners turn every 2 s; a tap opens an http link in the WebView, others do nothing. */
    @Test
    public void bannerTurnsAndOpensItsLink() {
        MainActivity main = home();
        ConvenientBanner<?> banner = (ConvenientBanner<?>) main.findViewById(R.id.banner);
        int page = banner.getViewPager().getCurrentItem();
        // Idling the main looper for exactly the 2 s turn period moves the banner by one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(page + 1, banner.getViewPager().getCurrentItem());
        next(null);
        // Pages 0 and 1 are taken relative to an even pager item; see clickPage.
        clickPage(banner, 0);
        assertEquals("https://m.estate-portal.example/service?showings&lifeapp", next(WebViewActivity.class).getStringExtra("url"));
        clickPage(banner, 1);
        assertNull(next(WebViewActivity.class));
    }

    /** H3: the city's home shortcuts (id 0 dropped) in 4 columns; taps route by id. */
    @Test
    public void shortcutGridRoutesByEntry() {
        MainActivity main = home();
        GridView grid = (GridView) main.findViewById(R.id.shortcutGridView);
        // Five entries remain once the id 0 entry is dropped.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(4, grid.getNumColumns());
        next(null);
        tap(main, "地图找房");
        assertNotNull(next(BaiduMapActivity.class));
        tap(main, "购房进度");
        assertNotNull(next(LoginActivity.class));
        assertEquals(11, App.getInstance().clickLogin);
    }

    /** H2/H3: a city with one banner and three shortcuts: no turning, 3 columns. */
    @Test
    public void anotherCityHasItsOwnBannerAndShortcuts() {
        // This is a JVM-wide property that this class never clears. It is set before home() so
        // that the first start locates Guangzhou.
        System.setProperty("baidu.location", "23.1291,113.2644,广州市");
        MainActivity main = home();
        assertEquals("广州", text(main, R.id.country_tv));
        GridView grid = (GridView) main.findViewById(R.id.shortcutGridView);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(3, grid.getNumColumns());
        ConvenientBanner<?> banner = (ConvenientBanner<?>) main.findViewById(R.id.banner);
        assertEquals(1, banner.getViewPager().getAdapter().getCount());
        assertEquals("天河云城", text(main, R.id.latest_house_name));
    }

    /** H4: the city activity needs login; after it the page opens with a ticket for the city. */
    @Test
    public void cityActivityOpensAfterLogin() {
        MainActivity main = home();
        next(null);
        tap(main, "城市活动");
        // This logs in on the login screen that the tap started, not on a fresh one.
        logIn(started(LoginActivity.class), "13800138000", "abc123");
        String url = started(WebViewActivity.class).getStringExtra("url");
        // The ticket varies per login, so only the fixed prefix is compared.
        assertTrue(url, url.startsWith("file:///android_asset/htmlfile/view/cityActivity/cityActivity.html?city_name=深圳&ticket="));
        // The token value varies, so only the fixed parameters around it are matched.
        assertTrue(url, url.contains("&city_id=1&nick=张先生&from=lifeapp&refreshaccesstoken="));
    }

    /** H5: the newest recommendation of the owner, with its update line and buttons. */
    @Test
    public void recommendationCardShowsTheNewestOne() throws Exception {
        // Logging in before home() makes the first load include the cards that need a user.
        logIn("13800138000", "abc123");
        MainActivity main = home();
        assertEquals("王小明", text(main, R.id.name));
        assertEquals("5000元/套", text(main, R.id.commission));
        assertEquals("(深圳)梅沙天屿", text(main, R.id.building_name));
        assertEquals("还有王小明的推荐有更新", text(main, R.id.recommend_info));
        assertEquals("4天后过期", text(main, R.id.recommend_time));
        next(null);
        main.findViewById(R.id.recommend_share).performClick();
        assertEquals("13700137001", next(OldBandNewActivity.class).getStringExtra("phone"));
        Thread.sleep(800); // the page's guard against double taps
        main.findViewById(R.id.recommendDetails).performClick();
        assertNotNull(next(RecommendAct.class));
    }

    /** H5: the call button asks for the phone permission first, and calls once it is granted. */
    @Test
    public void callButtonAsksForThePhonePermission() {
        logIn("13800138000", "abc123");
        MainActivity main = home();
        next(null);
        main.findViewById(R.id.recommend_phone).performClick();
        // Robolectric records a permission request as a started activity with this action. The
        // call must not come before it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity()); // no call yet
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The grant is made on the app first, so a permission check after the result also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not deliver the permission result itself, so it is passed in by hand.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700137001", call.getDataString());
    }

    /** H5/H6: a user without recommendations has no card; one buy row shows its deposit, no summary. */
    @Test
    public void cardsFollowTheUsersData() {
        logIn("13900139000", "qwe456");
        MainActivity main = home();
        assertEquals(View.GONE, main.findViewById(R.id.recommend_progress_container).getVisibility());
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.buy_process_recyview);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Child 0 is the first row that has been laid out.
        assertEquals("认筹金：20000元", text(rows.getChildAt(0), R.id.item_buy_process_house));
        assertEquals(View.GONE, main.findViewById(R.id.buy_process).getVisibility());
    }

    /** H6: up to 3 rows, a summary of the rest, a row opens its detail, "more" the schedule. */
    @Test
    public void buyProgressShowsThreeRowsAndASummary() {
        logIn("13800138000", "abc123");
        MainActivity main = home();
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.buy_process_recyview);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("龙岗锦绣城等楼盘购买进度有更新", text(main, R.id.buy_process_info));
        next(null);
        rows.getChildAt(0).performClick();
        Intent detail = next(WebViewActivity.class);
        assertEquals("梅沙天屿", detail.getStringExtra("title"));
        assertTrue(detail.getStringExtra("url").endsWith("purchaseDetail/purDetail.html"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.buy_process).performClick();
        assertTrue(next(WebViewActivity.class).getStringExtra("url").endsWith("purchaseSchedule/purSchedule.html"));
    }

    /** H7: the three guide cards open their pages, titled 购房宝典. */
    @Test
    public void buyingGuideCardsOpenTheirPages() {
        MainActivity main = home();
        next(null);
        tap(main, "购房签约");
        Intent page = next(WebViewActivity.class);
        assertEquals("https://m.estate-portal.example/service?purchase&lifeapp", page.getStringExtra("url"));
        assertEquals("购房宝典", page.getStringExtra("title"));
    }

    /** H8: claiming needs login; then the coupon is drawn, the dialog shows and the row reads 已领取. */
    @Test
    public void claimingACouponNeedsLoginThenMarksItDrawn() {
        MainActivity main = home();
        RecyclerView coupons = (RecyclerView) main.findViewById(R.id.frg_home_coupon_rv);
        assertEquals("剩余5份", text(coupons.getChildAt(0), R.id.home_buy_surplus));
        next(null);
        coupons.getChildAt(0).findViewById(R.id.home_buy_knock).performClick();
        Intent login = started(LoginActivity.class);
        onThisThread(() -> { // the tab's reload after the login has come, coupons included
            logIn(login, "13900139000", "qwe456");
            return null;
        });
        coupons.getChildAt(0).findViewById(R.id.home_buy_knock).performClick();
        await(() -> dialogShows("领取成功"));
        await(() -> "已领取".equals(text(coupons.getChildAt(0), R.id.home_buy_knock))
                && coupons.getChildAt(0).findViewById(R.id.home_buy_surplus).getVisibility() == View.GONE);
    }

    /** H8: the list's states: claim, no stock, seckill, not started, over. */
    @Test
    public void couponListShowsEachState() {
        MainActivity main = home();
        RecyclerView coupons = (RecyclerView) main.findViewById(R.id.frg_home_coupon_rv);
        StringBuilder states = new StringBuilder();
        // A RecyclerView binds only the rows in view. Without scrolling and settling,
        // findViewHolderForAdapterPosition returns null for later rows.
        for (int i = 0; i < coupons.getAdapter().getItemCount(); i++) {
            coupons.scrollToPosition(i);
            settle();
            RecyclerView.ViewHolder holder = coupons.findViewHolderForAdapterPosition(i);
            states.append(((TextView) holder.itemView.findViewById(R.id.home_buy_knock)).getText()).append(',');
        }
        // The five states follow adapter order, each followed by a comma. The not-started row
        // shows its start time as two digits, a colon and two digits.
        assertTrue(states.toString(), states.toString().matches("领取,已无库存,秒杀,\\d\\d:\\d\\d开抢,已结束,"));
    }

    /** H8: the seckill countdown shows each part as two digits, also at a whole minute. */
    @Test
    public void seckillCountdownKeepsTwoDigits() {
        RecyclerView coupons = (RecyclerView) home().findViewById(R.id.frg_home_coupon_rv);
        // Position 2 is the seckill row, as the state order above shows.
        coupons.scrollToPosition(2);
        settle();
        View seckill = coupons.findViewHolderForAdapterPosition(2).itemView;
        // Sixty one-second steps cover a full minute, so the seconds pass through 00 at least
        // once.
        for (int s = 0; s < 60; s++) {
            assertEquals(2, text(seckill, R.id.secound).length());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** H1/H8: a failed coupon list hides its row, and the page goes on to the recommended estate. */
    @Test
    public void aFailedCouponListStillLoadsTheEstateCard() {
        // Only the coupon list fails; every other route keeps its normal reply.
        server().route("/mobile/api/goods/cityCouponList", request -> StubServer.fail(5000, "服务繁忙"));
        MainActivity main = home();
        assertEquals("梅沙天屿", text(main, R.id.latest_house_name));
        assertEquals(View.GONE, main.findViewById(R.id.frg_home_coupon_rv).getVisibility());
    }

    /** H9: the city's estate card; the heart toggles the follow on the server and reloads. */
    @Test
    public void recommendedEstateHeartTogglesTheFollow() throws Exception {
        logIn("13800138000", "abc123");
        MainActivity main = home();
        assertEquals("约62000/m²", text(main, R.id.latest_house_price));
        assertEquals("热销", text(main, R.id.latest_house_flag));
        // Two rounds toggle the follow one way and then back. Each round is checked against the
        // server's set and against the feedback for that direction.
        for (int i = 0; i < 2; i++) {
            boolean followed = follows().contains("101");
            Thread.sleep(1000); // the heart's guard against double taps
            main.findViewById(R.id.item_latest_attention).performClick();
            await(() -> follows().contains("101") != followed);
            // Unfollowing is confirmed by a toast, and following by a dialog.
            await(() -> followed ? "取消关注".equals(ShadowToast.getTextOfLatestToast()) : dialogShows("关注成功"));
        }
        next(null);
        main.findViewById(R.id.latest_house_container).performClick();
        Intent detail = next(WebViewActivity.class);
        // The detail page gets the estate as JSON rather than as separate extras.
        assertTrue(detail.getStringExtra("json").contains("\"estateId\":\"101\""));
    }

    private MainActivity start() {
        // setup() runs the activity through create, start and resume, so the Home tab has begun
        // loading.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(c);
        return c.get();
    }

    /** Starts MainActivity (Home tab), its requests on this thread: once the estate card shows, every section has come. */
    private MainActivity home() {
        // The await runs inside onThisThread, so the whole first load happens on this thread.
        return onThisThread(() -> {
            MainActivity main = start();
            await(() -> text(main, R.id.latest_house_name).length() > 0);
            return main;
        });
    }

    private static Set<String> follows() {
        // "10001" is the user id of 13800138000, the login used in the follow test.
        Set<String> ids = server().follows.get("10001");
        // A user with no follows yet gets an empty set, so contains() needs no null check.
        return ids == null ? new java.util.HashSet<String>() : ids;
    }

    private static void settle() {
        // Five rounds of idling with short sleeps let work finished on other threads reach the
        // main looper and run. An interrupt ends the rounds early.
        for (int i = 0; i < 5; i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void clickPage(ConvenientBanner<?> banner, int page) {
        ViewGroup pager = banner.getViewPager();
        int item = banner.getViewPager().getCurrentItem();
        // Rounding down to an even item and adding the page picks that banner without animation.
        // For example, item 7 with page 1 gives 6 + 1 = 7, and with page 0 gives 6.
        banner.getViewPager().setCurrentItem(item - item % 2 + page, false);
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager keeps neighbouring pages as children too. The shown page is the child
            // whose left edge matches the scroll offset.
            if (child.getLeft() == pager.getScrollX()) {
                child.performClick();
                return;
            }
        }
    }

    /** Taps the clickable view that holds the visible text. */
    private static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // The climb has no stop at the root, so the text must sit inside a view that has a click
        // listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }
}
