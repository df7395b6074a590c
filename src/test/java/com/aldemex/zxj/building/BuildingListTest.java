package com.aldemex.zxj.building;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.building.view.BuildingFrg;
import com.aldemex.zxj.building.view.ViewPictureActivity;
import com.aldemex.zxj.home.view.SelectCityActivity;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.webview.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static com.aldemex.zxj.building.BuildingSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuildingListTest extends TestSupport {

    /** B1: the Building tab shows the city's estates with price, name, address, then "无更多楼盘~". */
    @Test
    public void buildingTabListsTheCitysEstates() {
        View tab = buildingTab();
        // The seed's order for 深圳 is kept as it is.
        assertEquals(Arrays.asList("梅沙天屿", "福田中心公馆", "南山海岸花园", "龙岗锦绣城"), names(tab));
        View row = list(tab).getChildAt(0);
        // The price shows as "约" plus the value plus "/m²".
        assertEquals("约62000/m²", ((TextView) row.findViewById(R.id.latest_house_price)).getText().toString());
        assertEquals("盐田区大梅沙环梅路88号", ((TextView) row.findViewById(R.id.latest_house_address)).getText().toString());
        // With no area chosen, the filter label reads "区域".
        assertEquals("区域", ((TextView) tab.findViewById(R.id.area)).getText().toString());
        assertTrue(find(tab, "无更多楼盘~") != null);
    }

    /**
     * B1 and C1: on a fresh install the located city (广州) reaches the Building tab, its estates,
     * filters and name, and the Service tab; Home loads it once.
     */
    @Test
    public void aFreshInstallShowsTheLocatedCityOnEveryTab() {
        // The located position is given with the suffix 市, but the tabs show the city without it
        // (广州).
        System.setProperty("baidu.location", "23.12,113.32,广州市");
        List<String> banners = new CopyOnWriteArrayList<>();
        // Collects OkGo's log lines for banner requests, to count how often Home loads the banner.
        Handler log = new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only request lines ("--> GET") count, so a reply logged for the same URL is not
                // counted twice.
                if (record.getMessage().startsWith("--> GET") && record.getMessage().contains("queryAdvertisementByCityId")) {
                    banners.add(record.getMessage());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is removed in finally so it does not keep collecting in later tests.
        Logger.getLogger("OkGo").addHandler(log);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View tab = buildingTab(main);
            // The located city arrives asynchronously, so the list is awaited.
            await(() -> names(tab).equals(Arrays.asList("天河云城")));
            assertEquals("广州", text(main, R.id.build_country));
            tab.findViewById(R.id.area_container).performClick();
            assertNotNull(find(popup(), "天河区"));
            ((RadioButton) main.findViewById(R.id.service_btn)).setChecked(true);
            idle();
            assertEquals("广州", text(main, R.id.service_city_name));
            await(() -> "天河云城".equals(text(main, R.id.latest_house_name)));
            // Exactly one banner request means Home loaded the new city once and not again on the
            // tab switch.
            assertEquals(1, banners.size());
            // The banner request carries 广州's city id, 2, the same id under which the seed keeps
            // 广州's tag groups.
            assertTrue(banners.get(0), banners.get(0).endsWith("cityId=2"));
        } finally {
            Logger.getLogger("OkGo").removeHandler(log);
        }
    }

    /** B2: a city with more than 20 estates loads 20, then the rest at the bottom of the list. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theBottomOfTheListLoadsTheNextPage() {
        withMoreEstates(() -> {
            View tab = buildingTab();
            assertEquals(20, names(tab).size());
            // While more pages remain, the end text must not show.
            assertNull(find(tab, "无更多楼盘~"));
            scrollToEnd(list(tab));
            // 4 seeded estates plus 21 copies make 25: 20 on the first page and 5 on the next.
            await(() -> names(tab).size() == 25);
            // The copies are numbered from 0, so the 21st and last one is 加推楼盘20, at index 24.
            assertEquals("加推楼盘20", names(tab).get(24));
            assertTrue(find(tab, "无更多楼盘~") != null);
        });
    }

    /** B2: a next page that fails hides its progress and is asked for again at the next end of the list. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aFailedNextPageLoadsAgain() {
        withMoreEstates(() -> {
            shenzhen();
            MainActivity main = mainOn(R.id.building_btn);
            View tab = buildingTab(main);
            ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
            // Position 1 of the pager is the Building tab's fragment, whose refresh is run
            // directly.
            BuildingFrg frg = (BuildingFrg) pager.getAdapter().instantiateItem(pager, 1);
            onThisThread(() -> { // a pull to refresh, its replies come
                frg.onRefresh();
                idle();
                return null;
            });
            // Only the next search fails. asked counts how many times it was sent.
            AtomicInteger asked = failOnce("/mobile/api/item/search");
            scrollToEnd(list(tab));
            // Both conditions are needed: the request was made, and the failure hid the progress
            // bar.
            await(() -> asked.get() == 1 && tab.findViewById(R.id.frg_build_pb).getVisibility() == View.GONE);
            // The second reach of the end asks again, and this time the page loads.
            scrollToEnd(list(tab));
            await(() -> names(tab).size() == 25);
        });
    }

    /** B2 and B3: a filter's next page keeps the filter, also after the whole list has loaded its last page. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aFilteredListLoadsItsNextPage() {
        withMoreEstates(() -> {
            View tab = buildingTab();
            scrollToEnd(list(tab));
            await(() -> names(tab).size() == 25);
            tab.findViewById(R.id.area_container).performClick();
            tapRow(popup(), "龙岗区");
            // A new filter starts again at page one: 20 of the 22 estates in 龙岗区.
            await(() -> names(tab).size() == 20 && !names(tab).contains("梅沙天屿"));
            scrollToEnd(list(tab));
            // 20 plus the remaining 2 makes 22. The next page has to keep the area filter.
            await(() -> names(tab).size() == 22);
            assertFalse(names(tab).contains("梅沙天屿"));
        });
    }

    /** Runs the test with 21 more estates in 深圳 like 龙岗锦绣城: 25 in all, 22 in 龙岗区. */
    private static void withMoreEstates(Runnable test) {
        withCopies("estates", 3, 21, (extra, i) -> {
            // Ids from 900 to 920 do not collide with seeded ids such as 101 and 102.
            extra.addProperty("estateId", String.valueOf(900 + i));
            extra.addProperty("estateName", "加推楼盘" + i);
        }, test);
    }

    /**
     * B1: a city without banner or tag groups shows its empty list, and one with three groups then
     * shows their three filters.
     */
    @Test
    public void aCityWithoutTagsThenOneWithThreeGroups() {
        // Removes 广州's fourth tag group so it has three. The finally block puts it back because
        // the seed is shared.
        JsonArray groups = server().seed.getAsJsonObject("tags").getAsJsonArray("2");
        JsonElement more = groups.remove(3);
        try {
            // 北京 (id 3) has no estates and no tag groups in the seed.
            SPUtils.getInstance("cache").put("currentCity", "北京");
            SPUtils.getInstance("cache").put("currentCityId", 3);
            MainActivity main = onThisThread(() -> mainOn(R.id.building_btn)); // every reply has come
            assertNotNull(find(main.getWindow().getDecorView(), "本城市暂未上线楼盘"));
            // Without tag groups the tag bar is hidden.
            assertEquals(View.GONE, main.findViewById(R.id.tags).getVisibility());
            SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
            await(() -> find(picker.getWindow().getDecorView(), "广州") != null);
            find(picker.getWindow().getDecorView(), "广州").performClick();
            // Picking a city in the picker switches the Building tab of the open main screen.
            View tab = buildingTab(main);
            assertEquals(Arrays.asList("天河云城"), names(tab));
            assertTrue(tab.findViewById(R.id.subway_container).isShown() && tab.findViewById(R.id.house_type_container).isShown());
        } finally {
            groups.add(more);
        }
    }

    /** B3: a filter asks the server for the estates with the chosen tags; "不限" lifts it again. */
    @Test
    public void filtersNarrowTheList() {
        View tab = buildingTab();
        tab.findViewById(R.id.area_container).performClick();
        tapRow(popup(), "福田区");
        await(() -> names(tab).equals(Arrays.asList("福田中心公馆")));
        assertEquals("福田区", ((TextView) tab.findViewById(R.id.area)).getText().toString());
        pause();
        tab.findViewById(R.id.house_type_container).performClick();
        tapRow(popup(), "两房");
        // 福田区 together with 两房 matches nothing. This empty text differs from the
        // city-without-estates text.
        await(() -> find(tab, "暂无符合条件的楼盘") != null);
        pause();
        tab.findViewById(R.id.area_container).performClick();
        tapRow(popup(), "不限");
        // With the area lifted, 两房 alone leaves 南山海岸花园.
        await(() -> names(tab).equals(Arrays.asList("南山海岸花园")));
        pause();
        tab.findViewById(R.id.house_type_container).performClick();
        tapRow(popup(), "不限");
        pause();
        tab.findViewById(R.id.more_container).performClick();
        View more = popup();
        tapRow(more, "学区房");
        // Choices in the "more" popup only apply after confirm.
        more.findViewById(R.id.pop_up_confirm).performClick();
        await(() -> names(tab).equals(Arrays.asList("福田中心公馆", "龙岗锦绣城")));
    }

    /** B4: the banner opens its link in the web page "万科有什么不一样". */
    @Test
    public void bannerOpensItsLink() {
        View tab = onThisThread(BuildingSupport::buildingTab); // the banner has come with the list, as before a user's tap
        next(null);
        tab.findViewById(R.id.toolbar).performClick();
        Intent web = next(WebViewActivity.class);
        assertEquals("https://m.estate-portal.example/service?showings&lifeapp", web.getStringExtra("url"));
        assertEquals("万科有什么不一样", web.getStringExtra("title"));
    }

    /** B5: the heart asks for a login first, then follows (dialog until its box is ticked) and unfollows. */
    @Test
    public void heartFollowsAndUnfollows() {
        // 101 is 梅沙天屿's estate id, as the checks below use it. It is removed so the test starts
        // unfollowed.
        Set<String> follows = server().follows.computeIfAbsent("10002", k -> new java.util.LinkedHashSet<>());
        follows.remove("101");
        View tab = buildingTab();
        tapHeart(tab, "梅沙天屿");
        // Without a login the heart opens the login screen and follows nothing.
        started(LoginActivity.class);

        logIn("13900139000", "qwe456");
        // The tab is fetched again because logging in rebuilds it.
        tab = buildingTab();
        tapHeart(tab, "梅沙天屿");
        await(() -> follows.contains("101") && dialogShows("关注成功"));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.dialog_base_check)).setChecked(true);
        dialog.findViewById(R.id.dialog_base_left).performClick();

        tapHeart(tab, "梅沙天屿");
        await(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!follows.contains("101"));
        tapHeart(tab, "梅沙天屿");
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // remove returns true only if the follow was stored, and it also resets the shared state.
        assertTrue(follows.remove("101"));
    }

    /**
     * B6 and B7: a row opens the estate's detail page and prefetches its pictures and room types,
     * which the viewer, opened by the page, then shows by category or by room type.
     */
    @Test
    public void rowOpensTheDetailAndItsPictures() throws Exception {
        WebViewActivity page = detail("福田中心公馆");
        Intent web = page.getIntent();
        assertEquals("file:///android_asset/htmlfile/view/buildingDetail/buildDetail.html", web.getStringExtra("url"));
        assertEquals("福田中心公馆", web.getStringExtra("title"));
        assertEquals("102", values(page).getString("estateId"));
        assertEquals("1", values(page).getString("cityId"));
        // Pictures and room types are prefetched asynchronously after the page opens, so they are
        // awaited.
        await(() -> App.getInstance().getViewPicTabName() != null && App.getInstance().getTabBeans().size() == 2);

        // The first argument 0 opens the viewer by category, with -1 as the room type.
        bridge(page).viewPictures(0, -1);
        ViewPictureActivity byKind = Robolectric.buildActivity(ViewPictureActivity.class, started(ViewPictureActivity.class)).setup().get();
        idle();
        assertTrue(find(byKind.getWindow().getDecorView(), "效果图(2)") != null);
        assertTrue(find(byKind.getWindow().getDecorView(), "规划图(1)") != null);
        assertTrue(find(byKind.getWindow().getDecorView(), "1/1") != null);

        // The first argument 1 opens the viewer by room type, with 1022 as the room type to
        // preselect.
        bridge(page).viewPictures(1, 1022);
        ViewPictureActivity byType = Robolectric.buildActivity(ViewPictureActivity.class, started(ViewPictureActivity.class)).setup().get();
        idle();
        // The room-type label has a tab character between the name and the area.
        android.widget.RadioButton chosen = (android.widget.RadioButton) find(byType.getWindow().getDecorView(), "四房两厅\t125m²");
        assertTrue(chosen.isChecked());
        assertTrue(find(byType.getWindow().getDecorView(), "1/2") != null);
    }
}
