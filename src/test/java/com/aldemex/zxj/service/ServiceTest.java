package com.aldemex.zxj.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.bean.home.SavedCityBean;
import com.aldemex.zxj.constant.ServerAction;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.my.view.RecommendAct;
import com.aldemex.zxj.service.view.OldBandNewActivity;
import com.aldemex.zxj.service.view.ProjectProcessActivity;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.CheckBoxView;
import com.aldemex.zxj.widget.UserInformationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 1400dp-tall screen lays out the whole Service grid at once, so find() reaches every entry
 * without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ServiceTest extends TestSupport {

    /** The seeded verified owner (type 3). */
    public static final String OWNER = "13600136000";

    /** V1: the Service tab shows the city's groups after the first, titled in order, with their entries. */
    @Test
    public void serviceTabShowsTheCityGroups() {
        final MainActivity main = openService(1, "深圳");
        await(() -> !texts(main, R.id.service_item_left_name).isEmpty());
        assertEquals(Arrays.asList("购房服务", "业主服务", "金融服务", "其他服务"), texts(main, R.id.service_item_name));
        assertEquals(Arrays.asList("在线选房", "购房进度", "业主带新", "公积金查询", "征信查询", "项目进度"),
                texts(main, R.id.service_item_left_name));

        // The city id goes into prefs first, then the event, as the picker does. City 99 has no
        // groups.
        SPUtils.getInstance("cache").put("currentCityId", 99);
        EventBus.getDefault().post(new SavedCityBean("其他", 99)); // as the city picker does
        await(() -> find(main.getWindow().getDecorView(), "本城市暂未上线服务") != null);
    }

    /** V1: a city without some groups titles the others by their place; one without any says so. */
    @Test
    public void serviceTabTitlesFollowTheGroupsSent() {
        // Groups 0 and 2 come empty and are dropped. The two sent keep the titles of their place:
        // type 1 is 购房服务, type 3 is 金融服务.
        server().route("/mobile/api/shortcut/getShortcutEntrys", request -> StubServer.ok(JsonParser.parseString(
                "[{\"type\": 0, \"items\": []}, {\"type\": 1, \"items\": [{\"shortcutEntryId\": 5, \"name\": \"在线选房\"}]},"
                + " {\"type\": 2, \"items\": []}, {\"type\": 3, \"items\": [{\"shortcutEntryId\": 9, \"name\": \"征信查询\"}]}]")));
        final MainActivity main = openService(1, "深圳");
        await(() -> !texts(main, R.id.service_item_name).isEmpty());
        assertEquals(Arrays.asList("购房服务", "金融服务"), texts(main, R.id.service_item_name));

        // An empty array means no groups at all; the city event makes the tab ask again.
        server().route("/mobile/api/shortcut/getShortcutEntrys", request -> StubServer.ok(new JsonArray()));
        EventBus.getDefault().post(new SavedCityBean("深圳", 1));
        await(() -> find(main.getWindow().getDecorView(), "本城市暂未上线服务") != null);
    }

    /** V2 gate: login first (then resumed), "0" is refused, "1" is asked to verify, "3" gets the form. */
    @Test
    public void referralGateFollowsTheOwnerType() {
        MainActivity main = openService(1, "深圳");
        // Logged out, the entry opens login first.
        assertEquals(LoginActivity.class.getName(), tap(main, "业主带新").getComponent().getClassName());
        // Logging in resumes the tap. This account is refused.
        logIn("13900139000", "qwe456");
        assertTrue(dialogShows("抱歉，此功能仅针对安居业主开放"));
        // This account is told to verify first.
        logIn("13800138000", "abc123");
        assertTrue(dialogShows("验证成为安居业主后，才可以参加业主老带新的活动。"));
        logIn(OWNER, "own789");
        // The owner gets the form, started without another tap.
        assertEquals(OldBandNewActivity.class.getName(), started(null).getComponent().getClassName());
    }

    /** V2: an owner picks a house, recommends a customer, and the recommendation is in My recommendations. */
    @Test
    public void ownerRecommendsACustomer() {
        logIn(OWNER, "own789");
        MainActivity main = openService(1, "深圳");
        OldBandNewActivity form = Robolectric.buildActivity(OldBandNewActivity.class, tap(main, "业主带新")).setup().get();
        field(form, R.id.act_ole2new_name).setText("钱多多");
        field(form, R.id.act_ole2new_phone).setText("13700137555");
        // Name and phone alone do not enable submit; a house is required.
        assertFalse(form.findViewById(R.id.act_o2n_comm).isEnabled());
        pickHouse(form, "梅沙天屿");
        assertEquals("梅沙天屿", field(form, R.id.act_ole2new_house).getText().toString());
        // Confirming the reopened picker without touching it must keep the house picked before.
        form.findViewById(R.id.act_ole2new_house).performClick(); // reopened, the pick stays
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sel_house_readly).performClick();
        form.findViewById(R.id.act_o2n_comm).performClick();
        await(form::isFinishing);
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());

        final RecommendAct list = Robolectric.buildActivity(RecommendAct.class).setup().get();
        await(() -> texts(list, R.id.recommend_name).contains("钱多多"));
        assertTrue(texts(list, R.id.item_recomm_place).contains("(深圳)梅沙天屿"));
    }

    /** V2: a house unchecked stays unchecked when its row is shown again; a refusal the server sends as a reply is shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void referralDialogAndRefusalFollowTheUser() {
        // Twenty more houses make the list longer than a 640dp screen, so scrolling recycles the
        // rows.
        withCopies("recommendItems", 1, 20, (extra, i) -> extra.addProperty("recommendItemName", "加推楼盘" + i), () -> {
            // The refusal comes with status OK; its message must still be shown as a refusal.
            server().route("/mobile/api/share/share", request -> StubServer.fail(StubServer.OK, "该楼盘暂停推荐"));
            logIn(OWNER, "own789");
            OldBandNewActivity form = Robolectric.buildActivity(OldBandNewActivity.class).setup().get();
            field(form, R.id.act_ole2new_name).setText("钱多多");
            field(form, R.id.act_ole2new_phone).setText("13700137555");
            form.findViewById(R.id.act_ole2new_house).performClick();
            await(() -> dialogShows("梅沙天屿"));
            View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // From the name up two levels to the row; its first child is the check box.
            CheckBoxView box = (CheckBoxView) ((ViewGroup) find(root, "梅沙天屿").getParent().getParent()).getChildAt(0);
            box.performClick();
            // Checked then unchecked; the row must remember the uncheck once it is drawn again.
            box.performClick();
            scrollAwayAndBack((RecyclerView) root.findViewById(R.id.dialog_o2n_recycleView));
            // Found again after the scroll, since the row may now be a recycled view.
            box = (CheckBoxView) ((ViewGroup) find(root, "梅沙天屿").getParent().getParent()).getChildAt(0);
            assertFalse(box.getCheckStatus());

            ((ViewGroup) find(root, "加推楼盘0").getParent().getParent()).getChildAt(0).performClick();
            root.findViewById(R.id.dialog_sel_house_readly).performClick();
            form.findViewById(R.id.act_o2n_comm).performClick();
            await(() -> dialogShows("该楼盘暂停推荐"));
        });
    }

    /** V2 rules: no house, no submit; a bad phone is caught; the server refuses a customer already recommended. */
    @Test
    public void referralFormRefusesBadInput() {
        logIn(OWNER, "own789");
        // The prefill has a 10-digit phone, one short of 11. The empty itemName and id mean no
        // house is preset.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), OldBandNewActivity.class)
                .putExtra("phone", "1370013700").putExtra("name", "王小明").putExtra("itemName", "").putExtra("id", "");
        OldBandNewActivity form = Robolectric.buildActivity(OldBandNewActivity.class, again).setup().get();
        assertFalse(form.findViewById(R.id.act_o2n_comm).isEnabled());
        pickHouse(form, "梅沙天屿");
        assertTrue(form.findViewById(R.id.act_o2n_comm).isEnabled());
        // Kept to show that a refused submit adds no recommendation.
        int before = server().recommendations.size();
        form.findViewById(R.id.act_o2n_comm).performClick();
        assertEquals("手机号码输入错误", ShadowToast.getTextOfLatestToast());

        // A valid number, but one already recommended to 梅沙天屿, so only the server can refuse it.
        field(form, R.id.act_ole2new_phone).setText("13700137001");
        form.findViewById(R.id.act_o2n_comm).performClick();
        await(() -> dialogShows("该客户已被推荐至梅沙天屿"));
        assertTrue(dialogShows("推荐失败"));
        assertEquals(before, server().recommendations.size());
    }

    /** V3: e-select needs a login (asked by the server), then opens the page with the fresh ticket. */
    @Test
    public void eSelectOpensAfterLogin() {
        MainActivity main = openService(1, "深圳");
        assertEquals(LoginActivity.class.getName(), tap(main, "在线选房").getComponent().getClassName());
        logIn(OWNER, "own789");
        Intent page = started(null);
        assertEquals("在线选房", page.getStringExtra("title"));
        String url = page.getStringExtra("url");
        // The ticket is the one from the login just made.
        assertTrue(url, url.startsWith(ServerAction.LOCAL_E_SELECT_HOUSE + "?ticket="));
        // cityid 1 is the city openService stored.
        assertTrue(url, url.endsWith("&cityid=1&returnUrl=/m/home?isapp=true"));
    }

    /** V4: project progress shows the city's letters, newest group first, and opens a letter. */
    @Test
    public void projectProgressShowsTheLetters() {
        MainActivity main = openService(1, "深圳");
        final ProjectProcessActivity act = Robolectric.buildActivity(ProjectProcessActivity.class,
                tap(main, "项目进度")).setup().get();
        await(() -> texts(act, R.id.item_project_t_tv).size() == 2);
        // Groups are by period, newest first.
        assertEquals(Arrays.asList("2017", "2016"), texts(act, R.id.item_project_t_tv));
        assertEquals(Arrays.asList("梅沙天屿园林施工", "南山海岸花园交付", "福田中心公馆封顶", "梅沙天屿主体封顶",
                "福田中心公馆开工"), texts(act, R.id.item_project_content));
        ((View) find(act.getWindow().getDecorView(), "南山海岸花园交付").getParent()).performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals("file:///android_asset/htmlfile/view/letterBook/letterBook.html", page.getStringExtra("url"));
        assertEquals("万科家书", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("json").contains("\"letterId\": \"L1702\""));

        // City 2 has no letters, so the screen shows its empty view.
        SPUtils.getInstance("cache").put("currentCityId", 2);
        final ProjectProcessActivity none = Robolectric.buildActivity(ProjectProcessActivity.class).setup().get();
        await(() -> none.findViewById(R.id.act_project_empty_view).getVisibility() == View.VISIBLE);
    }

    /** V4: scrolling the groups away and back keeps the space between the letters as it was. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void projectProgressKeepsItsSpacingOnScroll() {
        // Twelve more groups, periods 2000 to 2011, make the list longer than the 640dp screen.
        withCopies("letters", 0, 12, (extra, i) -> extra.addProperty("period", String.valueOf(2000 + i)), () -> {
            SPUtils.getInstance("cache").put("currentCityId", 1);
            ProjectProcessActivity act = Robolectric.buildActivity(ProjectProcessActivity.class).setup().get();
            RecyclerView groups = (RecyclerView) act.findViewById(R.id.act_project_rv);
            await(() -> groups.getChildCount() > 0);
            int left = firstLetterLeft(groups);
            scrollAwayAndBack(groups);
            assertEquals(left, firstLetterLeft(groups));
        });
    }

    /** Scrolls to the last row and back to the first, so the first rows are drawn again from recycled views. */
    private static void scrollAwayAndBack(RecyclerView list) {
        // After each jump, idle() lets the layout run before the next one.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.scrollToPosition(0);
        idle();
    }

    private static int firstLetterLeft(RecyclerView groups) {
        // The letters of a group sit in a horizontal RecyclerView inside the group row.
        RecyclerView letters = (RecyclerView) groups.getChildAt(0).findViewById(R.id.item_project_t_rv);
        return letters.getChildAt(0).getLeft();
    }

    /** V5: the fund and credit queries open the server's page for the city; without one, a toast. */
    @Test
    public void queriesOpenTheServerPages() {
        MainActivity main = openService(1, "深圳");
        Intent page = tap(main, "公积金查询");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("公积金查询", page.getStringExtra("title"));
        // The address comes from the server for the city; the app does not build it.
        assertEquals("https://m.estate-portal.example/service?fund&lifeapp", page.getStringExtra("url"));
        press(main, "征信查询");
        // The server gives this city no credit page, so the entry only toasts.
        assertEquals("功能创建中...", ShadowToast.getTextOfLatestToast());
    }

    // ---- the ways the tests reach the app, as a user does

    public static MainActivity openService(int cityId, String city) {
        // Stored before MainActivity starts, so the tabs load this city from the beginning.
        SPUtils.getInstance("cache").put("currentCityId", cityId);
        SPUtils.getInstance("cache").put("currentCity", city);
        return mainOn(R.id.service_btn);
    }

    /** Taps the Service entry with the name and returns the screen it starts. */
    public static Intent tap(MainActivity main, String name) {
        press(main, name);
        return started(null);
    }

    static void press(final MainActivity main, final String name) {
        // past the grid's 300 ms double-tap guard, whichever clock it reads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> {
            // Real time too, so a guard on the wall clock is passed as well. The name is then
            // polled until the grid shows it.
            Thread.sleep(400);
            return find(main.getWindow().getDecorView(), name) != null;
        });
        next(null); // not the screens that other tabs started on their own
        ((View) find(main.getWindow().getDecorView(), name).getParent().getParent()).performClick();
    }

    static EditText field(Activity activity, int id) {
        // Each form field is a UserInformationView; the text goes into the EditText that
        // getMiddonView returns.
        return ((UserInformationView) activity.findViewById(id)).getMiddonView();
    }

    /** Opens the house picker, checks the house and confirms. */
    static void pickHouse(Activity form, final String house) {
        form.findViewById(R.id.act_ole2new_house).performClick();
        // The picker loads its houses asynchronously; wait until this one is listed.
        await(() -> dialogShows(house));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ViewGroup) find(root, house).getParent().getParent()).getChildAt(0).performClick();
        root.findViewById(R.id.dialog_sel_house_readly).performClick();
    }
}
