/*
 * Robolectric tests of the estate search screen: typing filters estates by name, and a pick opens
 * the detail WebViewActivity and records the pick in a history. The history lives in the "cache"
 * SPUtils store as two parallel colon-joined strings, names under "houmseName" and ids under
 * "houseId", newest first and capped at six. typeIn sets the query, lets the screen respond, and
 * returns the decor view that the finds search in.
 */
package com.aldemex.zxj.building;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.building.view.SearchActivity;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.SearchTextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.aldemex.zxj.building.BuildingSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends TestSupport {

    /**
     * The looper is idled after setText so that the screen has handled the new text before the
     * returned view is searched.
     */
    private static View typeIn(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.serch_content)).setText(text);
        idle();
        return search.getWindow().getDecorView();
    }

    /** B8: the header's search finds estates by name; a pick opens the detail and leads the history. */
    @Test
    public void searchFindsEstatesAndKeepsHistory() throws Exception {
        View tab = buildingTab();
        tab.findViewById(R.id.build_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(SearchActivity.class)).setup().get();
        // "海" matches 南山海岸花园 but not 梅沙天屿, which the next assertion checks.
        View screen = typeIn(search, "海");
        await(() -> find(screen, "南山海岸花园") != null);
        assertNull(find(screen, "梅沙天屿"));
        tapRow(screen, "南山海岸花园");
        assertEquals("南山海岸花园", next(WebViewActivity.class).getStringExtra("title"));

        typeIn(search, "天");
        pause();
        tapRow(screen, "梅沙天屿");
        next(WebViewActivity.class);
        // The picks were 南山海岸花园 and then 梅沙天屿, so the newest comes first in both strings and the
        // ids 101 and 103 stay in the same order as the names.
        assertEquals("梅沙天屿:南山海岸花园", SPUtils.getInstance("cache").getString("houmseName"));
        assertEquals("101:103", SPUtils.getInstance("cache").getString("houseId"));

        // An empty query shows the history chips instead of results.
        typeIn(search, "");
        pause();
        View chip = find(search.findViewById(R.id.serch_history), "南山海岸花园");
        // The found view is only the chip's text, so the loop climbs to the SearchTextView, which
        // handles the click.
        while (!(chip instanceof SearchTextView)) {
            chip = (View) chip.getParent();
        }
        chip.performClick();
        Intent web = next(WebViewActivity.class);
        // Reopening from a chip carries the id stored at the same place in "houseId", and the
        // chip's name moves back to the front.
        assertEquals("103", new JSONObject(web.getStringExtra("json")).getString("estateId"));
        assertEquals("南山海岸花园:梅沙天屿", SPUtils.getInstance("cache").getString("houmseName"));
    }

    /** B8 rules: no match shows "暂无相关搜索记录", until the text matches; the history keeps the 6 latest picks. */
    @Test
    public void noMatchAndAFullHistory() {
        shenzhen();
        // The history is seeded full at six, so the next pick has to push one entry out.
        SPUtils.getInstance("cache").put("houmseName", "A:B:C:D:E:F");
        SPUtils.getInstance("cache").put("houseId", "1:2:3:4:5:6");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View screen = typeIn(search, "不存在");
        await(() -> find(screen, "暂无相关搜索记录") != null);
        typeIn(search, "公"); // edited to a match: the list replaces the empty view
        await(() -> find(screen, "福田中心公馆") != null);

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View other = typeIn(again, "公");
        await(() -> find(other, "福田中心公馆") != null);
        tapRow(other, "福田中心公馆");
        assertNotNull(next(WebViewActivity.class));
        // The new pick goes in front and the oldest entry drops: names A…F become 福田中心公馆:A…E, and
        // ids 1…6 become 102:1…5.
        assertEquals("福田中心公馆:A:B:C:D:E", SPUtils.getInstance("cache").getString("houmseName"));
        assertEquals("102:1:2:3:4:5", SPUtils.getInstance("cache").getString("houseId"));
    }
}
