/*
 * Robolectric tests of how the app finds and changes the current city. The located or picked city
 * is written to the "cache" store and to App, and Home shows it in country_tv. gpsOn turns the GPS
 * provider on in the shadow LocationManager and then sets up SplashActivity, and it must run
 * before the picker that should see GPS is built. The picker's GPS cell reports the located city,
 * that GPS is off, or that the place has no listings. A picked city finishes the picker and goes
 * to the front of a history of at most six entries.
 */
package com.aldemex.zxj.home;

import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.home.view.SelectCityActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityTest extends TestSupport {

    private static void gpsOn() {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private static String gpsCell(SelectCityActivity picker) {
        TextView cell = (TextView) picker.findViewById(R.id.item_header_gps);
        // Returns null while the header cell is not yet laid out, so the awaits keep polling
        // instead of failing.
        return cell == null ? null : cell.getText().toString();
    }

    private static MainActivity homeInLocatedCity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "深圳".equals(text(main, R.id.country_tv)));
        return main;
    }

    /** C1: Home and the picker's GPS cell take the located city (the stand-in's Shenzhen). */
    @Test
    public void homeAndPickerTakeTheLocatedCity() {
        homeInLocatedCity();
        // The located city reaches both the cache and App, with id 1.
        assertEquals(1, SPUtils.getInstance("cache").getInt("currentCityId"));
        assertEquals(1, App.getInstance().getCityId());
        gpsOn();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        await(() -> "深圳".equals(gpsCell(picker)));
        assertEquals(1, App.GPS_CITY_ID);
    }

    /** C1: with GPS off the cell says so; a place without listings is told as such. */
    @Test
    public void gpsOffAndAPlaceWithoutListings() {
        // The property gives latitude, longitude and city name, so the location lands in a city
        // that has no listings.
        System.setProperty("baidu.location", "29.65,91.13,拉萨市");
        SelectCityActivity off = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // This picker is built before gpsOn, so its cell reports that location is off.
        await(() -> "未开启定位服务".equals(gpsCell(off)));
        gpsOn();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        await(() -> "当前城市无示例房源".equals(gpsCell(picker)));
    }

    /** C2: a picked city goes to the tabs and to the front of a history of at most six. */
    @Test
    public void pickedCityReachesTheTabsAndLeadsTheHistory() {
        MainActivity main = homeInLocatedCity();
        // Names and ids are seeded as parallel six-entry lists, so the history is already full.
        SPUtils.getInstance("cache").put("historicalCity", "东莞:惠州:北京:香港:甲:乙");
        SPUtils.getInstance("cache").put("historicalCityID", "4:5:3:6:7:8");
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        await(() -> find(picker.getWindow().getDecorView(), "广州") != null);
        find(picker.getWindow().getDecorView(), "广州").performClick();
        // A pick finishes the picker at once; Home updates afterwards, which is why the next line
        // awaits it.
        assertTrue(picker.isFinishing());
        await(() -> "广州".equals(text(main, R.id.country_tv)));
        assertEquals(2, SPUtils.getInstance("cache").getInt("currentCityId"));
        assertEquals(2, App.cityId);
        // 广州 (id 2) goes in front, and the last entry, 乙 with id 8, drops, which keeps six
        // entries.
        assertEquals("广州:东莞:惠州:北京:香港:甲", SPUtils.getInstance("cache").getString("historicalCity"));
        assertEquals("2:4:5:3:6:7", SPUtils.getInstance("cache").getString("historicalCityID"));

        SelectCityActivity again = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        await(() -> find(again.getWindow().getDecorView(), "北京") != null);
        find(again.getWindow().getDecorView(), "北京").performClick();
        // A city already in the history moves to the front without a duplicate: 北京 leaves its
        // third place and the list stays at six.
        assertEquals("北京:广州:东莞:惠州:香港:甲", SPUtils.getInstance("cache").getString("historicalCity"));
        assertEquals("3:2:4:5:6:7", SPUtils.getInstance("cache").getString("historicalCityID"));
    }
}
