package com.aldemex.zxj.building;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.webview.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Shared by the building tests: the Building tab of a returning user in 深圳, its list and rows. */
final class BuildingSupport {

    private BuildingSupport() {
    }

    /** The city a returning user has cached: 深圳 (id 1). */
    static void shenzhen() {
        SPUtils.getInstance("cache").put("currentCity", "深圳");
        SPUtils.getInstance("cache").put("currentCityId", 1);
    }

    /** MainActivity on the Building tab once its list has come; returns the tab's view. */
    static View buildingTab() {
        shenzhen();
        return buildingTab(TestSupport.mainOn(R.id.building_btn));
    }

    /** The Building tab of the MainActivity once its list has come. */
    static View buildingTab(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Page 1 of the pager is the Building tab; its fragment's view is what the list and rows
        // are looked up in.
        View tab = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // The list comes from the server after the tab shows, so this waits for a row with an
        // estate name, not just for the RecyclerView.
        TestSupport.await(() -> tab.findViewById(R.id.recycle_view) != null && names(tab).size() > 0);
        return tab;
    }

    /** The list, laid out whole so that every row is drawn. */
    static RecyclerView list(View tab) {
        TestSupport.idle();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycle_view);
        // Exactly 720 by 100000 px, so the RecyclerView lays out every row instead of only a
        // screen's worth; rows past 100000 px would not be drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 100000);
        return list;
    }

    /** The estate names that the rows show, in order. */
    static List<String> names(View tab) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.latest_house_name);
            // Children without a latest_house_name view are skipped, so only estate rows count.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The list row (the child of a RecyclerView) that shows the text. */
    static View row(View root, String text) {
        View row = TestSupport.find(root, text);
        // The text must sit inside a RecyclerView, or the walk runs off the top of the view tree
        // and fails.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    static void tapRow(View root, String text) {
        row(root, text).performClick();
        TestSupport.idle();
    }

    /** The estate's detail page, opened from its row in the Building tab. */
    static WebViewActivity detail(String estate) {
        View tab = buildingTab();
        TestSupport.next(null);
        tapRow(tab, estate);
        return Robolectric.buildActivity(WebViewActivity.class, TestSupport.next(WebViewActivity.class)).setup().get();
    }

    /** What the page's script calls as "app". */
    static WebViewActivity.Bridge bridge(WebViewActivity page) {
        return (WebViewActivity.Bridge) Shadows.shadowOf((WebView) page.findViewById(R.id.act_webview_wv)).getJavascriptInterface("app");
    }

    /** The values that the page is given (its "json"). */
    static JSONObject values(WebViewActivity page) throws JSONException {
        return new JSONObject(page.getIntent().getStringExtra("json"));
    }

    /** Taps the heart of the estate's row in the Building tab. */
    static void tapHeart(View tab, String estate) {
        row(list(tab), estate).findViewById(R.id.item_latest_attention).performClick();
    }

    /** Lets 300 ms pass, as the screens drop a second tap within that time. */
    static void pause() {
        try {
            // 320 ms, not 300, leaves 20 ms of margin past the window in which a second tap is
            // dropped.
            Thread.sleep(320);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
