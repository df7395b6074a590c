/*
 * Robolectric tests of the map screen opened from the Building tab and of the nearby screen opened
 * through a detail page's script bridge. mapScreen taps the tab's map button, builds
 * BaiduMapActivity from the intent that the tap started, and waits until all four estates of the
 * city have markers. Markers are read by reflection from the map's overlay list, and a tap is sent
 * as a touch at the marker's projected screen point. Some tests change the server's seed data, its
 * routes, the "baidu.location" property or the installed packages first. pause() separates
 * repeated taps so that the screens' double-tap guard does not drop them.
 */
package com.aldemex.zxj.building;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.building.view.BaiduMapActivity;
import com.aldemex.zxj.building.view.NearMsgActivity;
import com.aldemex.zxj.webview.WebViewActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.aldemex.zxj.building.BuildingSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends TestSupport {

    /** The overlays the app added to the map, in order: all markers (it adds only MarkerOptions). */
    private static List<Marker> markers(MapView map) {
        // The field's list is copied, so a caller that loops over or keeps the result is not
        // affected when the map later adds or clears overlays.
        return new ArrayList<>(ReflectionHelpers.<List<Marker>>getField(map.getMap(), "overlays"));
    }

    /** Taps the map where the icon of the marker with the title is. */
    private static void tap(MapView map, String title) {
        // Every marker with that title is tapped, not only the first one; a title that no marker
        // has taps nothing.
        for (Marker marker : markers(map)) {
            if (title.equals(marker.getTitle())) {
                tap(map, marker);
            }
        }
    }

    private static void tap(MapView map, Marker marker) {
        // The projection turns the marker's latitude and longitude into a pixel point in the
        // MapView's own coordinates, which is the frame dispatchTouchEvent expects.
        Point at = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp, so they form a zero-length press at 2 px above the
        // projected anchor, on the marker's icon; idle() then runs the click handling that the
        // events queued.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y - 2, 0));
        idle();
    }

    private static BaiduMapActivity mapScreen() {
        View tab = buildingTab();
        tab.findViewById(R.id.build_map_rll).performClick();
        // next(...) returns the intent started by the map button's click, so the screen is built
        // with the extras that the tab sent.
        BaiduMapActivity screen = Robolectric.buildActivity(BaiduMapActivity.class, next(BaiduMapActivity.class)).setup().get();
        MapView map = (MapView) screen.findViewById(R.id.bmapView);
        // Four is the unfiltered count for the seeded city; the tests below count added or removed
        // markers against it.
        await(() -> markers(map).size() == 4);
        return screen;
    }

    /** B9: a marker per estate of the city; a marker opens its card; 选房 filters the markers. */
    @Test
    public void mapShowsTheEstatesAndFilters() {
        BaiduMapActivity screen = mapScreen();
        MapView map = (MapView) screen.findViewById(R.id.bmapView);
        // Titles are read as positions in the current list: "0" is 龙岗锦绣城 here, but after the 三房
        // filter "0" names 梅沙天屿.
        tap(map, "0");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_map_bottom).getVisibility());
        assertEquals("龙岗锦绣城", text(screen, R.id.item_map_house_name));
        assertEquals("约45000/m²", text(screen, R.id.item_map_house_price));
        tap(map, "3");
        assertEquals("福田中心公馆", text(screen, R.id.item_map_house_name));

        screen.findViewById(R.id.act_map_select_house).performClick();
        View popup = popup();
        tapRow(popup, "户型");
        tapRow(popup(), "三房");
        // The 户型 → 三房 choice leaves two of the four estates, so two markers are left.
        await(() -> markers(map).size() == 2);
        tap(map, "0");
        assertEquals("梅沙天屿", text(screen, R.id.item_map_house_name));

        // Without this wait the second click on 选房 would fall inside the 300 ms guard and be
        // dropped.
        pause();
        screen.findViewById(R.id.act_map_select_house).performClick();
        tapRow(popup(), "区域");
        tapRow(popup(), "福田区");
        // The district choice leaves nothing to show: the screen toasts 暂无数据, and the assertion
        // after it checks that the old markers were cleared rather than kept.
        await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, markers(map).size());
    }

    /** B9: "my location" marks the device's place with one marker, moved on each tap. */
    @Test
    public void locationButtonMarksWhereTheDeviceIs() {
        BaiduMapActivity screen = mapScreen();
        MapView map = (MapView) screen.findViewById(R.id.bmapView);
        screen.findViewById(R.id.act_map_location).performClick();
        // The location marker is added after the four estate markers, so it sits at index 4.
        await(() -> markers(map).size() == 5);
        assertEquals(22.5431, markers(map).get(4).getPosition().latitude, 0);
        pause();
        screen.findViewById(R.id.act_map_location).performClick();
        idle();
        // A second tap moves the one location marker rather than adding another, so the count
        // stays at 5.
        assertEquals(5, markers(map).size());
    }

    /** B9: an estate without a latitude gets no marker; the others show. */
    @Test
    public void anEstateWithoutLatitudeGetsNoMarker() {
        // The seed is the server's shared data, so the removed latitude is put back in the finally
        // block for the other tests.
        JsonObject estate = server().seed.getAsJsonArray("estates").get(0).getAsJsonObject();
        JsonElement latitude = estate.remove("estateLatitude");
        try {
            buildingTab().findViewById(R.id.build_map_rll).performClick();
            BaiduMapActivity screen = Robolectric.buildActivity(BaiduMapActivity.class, next(BaiduMapActivity.class)).setup().get();
            // The estate without a latitude is skipped and the other three still get markers: 4 −
            // 1 = 3.
            await(() -> markers((MapView) screen.findViewById(R.id.bmapView)).size() == 3);
        } finally {
            estate.add("estateLatitude", latitude);
        }
    }

    /** B5 on the map card: the heart sends the follow state it shows, so a second tap unfollows. */
    @Test
    public void cardHeartFollowsThenUnfollows() {
        // A server that follows or unfollows as the sent flag (the state shown) asks.
        server().route("/mobile/api/item/focus-estate",
                request -> StubServer.ok(new JsonPrimitive("1".equals(request.param("sendFlag")) ? "remove" : "add")));
        // The route is installed before the screen opens, so every focus request from the card
        // goes to it.
        BaiduMapActivity screen = mapScreen();
        tap((MapView) screen.findViewById(R.id.bmapView), "0");
        // The first tap sends the unfollowed state, the server answers "add", and the 关注成功 dialog
        // shows.
        screen.findViewById(R.id.item_map_attention).performClick();
        await(() -> dialogShows("关注成功"));
        pause();
        // Now the card shows followed and sends sendFlag "1", so the server answers "remove" and
        // the toast reads 取消成功.
        screen.findViewById(R.id.item_map_attention).performClick();
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** B10: the card's route links open the route between here and the estate (no map app: a geo: view). */
    @Test
    public void routeLinksOpenTheWebRoute() {
        BaiduMapActivity screen = mapScreen();
        MapView map = (MapView) screen.findViewById(R.id.bmapView);
        tap(map, "1");
        screen.findViewById(R.id.act_map_left_tv).performClick();
        idle();
        // With no map app installed, the link starts a plain ACTION_VIEW geo: intent instead of
        // offering a chooser.
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The left link puts the device's place before "?q=" and the estate's place after it; the
        // middle link swaps the two.
        assertEquals("geo:22.5431,114.0579?q=22.60807,114.306363", route.getDataString());
        pause();
        screen.findViewById(R.id.act_map_middon_tv).performClick();
        idle();
        assertEquals("geo:22.60807,114.306363?q=22.5431,114.0579", shadowOf(screen).getNextStartedActivity().getDataString());

        // A position without a city part makes the left link toast 未开启定位服务 instead of starting a
        // route; finally clears the property so that later tests get the default location.
        System.setProperty("baidu.location", "22.5431,114.0579");
        try {
            pause();
            screen.findViewById(R.id.act_map_left_tv).performClick();
            idle();
            assertEquals("未开启定位服务", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    /** B10: a map app that is installed is offered for the route. */
    @Test
    public void routeDialogOffersAnInstalledMapApp() {
        // Registering the package makes the app count as installed, so the route link opens a
        // dialog that offers 百度地图 rather than the geo: view.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.baidu.BaiduMap");
        BaiduMapActivity screen = mapScreen();
        tap((MapView) screen.findViewById(R.id.bmapView), "1");
        screen.findViewById(R.id.act_map_left_tv).performClick();
        idle();
        assertTrue(dialogShows("百度地图"));
    }

    /** B11: the detail page opens the places around the position it gives, nearest first, by tab; a place shows its name and address. */
    @Test
    public void nearbyShowsThePlacesAroundTheEstate() throws Exception {
        WebViewActivity page = detail("福田中心公馆");
        // The call goes through the object that the page's script reaches as "app", and it passes
        // the estate name taken from the page's own json.
        bridge(page).nearby("22.5431", "114.0579", values(page).getString("estateName"));
        NearMsgActivity screen = Robolectric.buildActivity(NearMsgActivity.class, started(NearMsgActivity.class)).setup().get();
        assertEquals("福田中心公馆", screen.getIntent().getStringExtra("estateName"));
        MapView map = (MapView) screen.findViewById(R.id.bmapView);
        await(() -> markers(map).size() == 4);
        // The first marker has no title; each other title joins a place's name and address with a
        // comma, nearest first.
        assertEquals(Arrays.asList(null, "市民中心公交站,福田区福中三路市民中心", "会展中心公交站,福田区福华三路会展中心",
                "岗厦北公交站,福田区深南大道岗厦北"), titles(map));

        ((View) screen.findViewById(R.id.act_near_education).getParent()).performClick();
        idle();
        assertEquals(Arrays.asList(null, "莲花小学,福田区红荔路莲花二村", "深圳高级中学,福田区福中一路与新洲路交汇处"), titles(map));
        // Index 2 is the second school; its card splits the title into name and address.
        tap(map, markers(map).get(2));
        assertEquals("深圳高级中学", text(map, R.id.near_by_title));
        assertEquals("福田区福中一路与新洲路交汇处", text(map, R.id.near_by_content));
    }

    /**
     * Titles come in overlay order, and a null title is kept as null so that the list lines up
     * with the marker indexes.
     */
    private static List<String> titles(MapView map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers(map)) {
            titles.add(marker.getTitle());
        }
        return titles;
    }
}
