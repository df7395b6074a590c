/*
 * Drives the recommendation list screen against the stub server. It covers listing, opening a
 * detail, searching by phone or name, filtering through a popup, the empty states, and paging.
 * Every test opens the screen the way the My tab's row does, then waits on the names shown or on
 * the adapter's item count. That count includes one footer row once the list has no more pages.
 * Where a test needs other data, it changes the stub server's routes or seeded recommendations
 * before opening the screen.
 */
package com.aldemex.zxj.my;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.my.view.RecommendAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendActTest extends TestSupport {

    /** P9: My 推荐 lists the owner's recommendations newest first; search narrows them, the filter too. */
    @Test
    public void myRecommendationsListSearchAndFilter() {
        logIn("13800138000", "abc123");
        final RecommendAct act = open();
        await(() -> texts(act, R.id.recommend_name).size() == 3);
        // The owner's three seeded recommendations, listed newest first.
        assertEquals(Arrays.asList("王小明", "赵丽", "孙强"), texts(act, R.id.recommend_name));
        assertTrue(texts(act, R.id.item_recomm_place).contains("(深圳)福田中心公馆"));
        assertTrue(texts(act, R.id.item_recomm_time).contains("4天后过期"));
        View row = find(act.getWindow().getDecorView(), "王小明");
        // find returns the text view, so the loop climbs parents until it reaches the list's
        // direct child, the row that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals("推荐详情", detail.getStringExtra("title"));
        // The detail screen gets its title and the whole clue as JSON, starting with this clue's
        // id and type.
        assertTrue(detail.getStringExtra("json").startsWith("{\"clueId\": \"1\", \"clueType\": \"1\""));

        // Opens the search box. The search matches the phone number as well as part of the name.
        act.findViewById(R.id.search_layout).performClick();
        ((EditText) act.findViewById(R.id.rec_serch_content)).setText("13700137003");
        await(() -> texts(act, R.id.recommend_name).equals(Arrays.asList("孙强")));
        ((EditText) act.findViewById(R.id.rec_serch_content)).setText("赵");
        await(() -> texts(act, R.id.recommend_name).equals(Arrays.asList("赵丽")));
        // Cancelling the search brings back the full list of three.
        act.findViewById(R.id.rec_search_cancle).performClick();
        await(() -> texts(act, R.id.recommend_name).size() == 3);

        act.findViewById(R.id.right_image).performClick();
        // The option label sits inside the clickable item, so the label's parent is tapped.
        await(() -> find(popup(), "已签约(1)") != null);
        ((View) find(popup(), "已签约(1)").getParent()).performClick();
        await(() -> texts(act, R.id.recommend_name).equals(Arrays.asList("赵丽")));
    }

    /** P9: with none yet the empty page links to the V2 gate; a search without match says so. */
    @Test
    public void emptyListsExplainThemselves() {
        logIn("13900139000", "qwe456");
        final RecommendAct act = open();
        // This user has no recommendations. Tapping the prompt under the empty text opens a gate
        // dialog saying the feature is open to owners only.
        await(() -> find(act.getWindow().getDecorView(), "暂无推荐记录") != null);
        find(act.getWindow().getDecorView(), "快去推荐客户赚取佣金吧!").performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        assertTrue(find(gate.getWindow().getDecorView(), "抱歉，此功能仅针对安居业主开放") != null);

        logIn("13800138000", "abc123");
        final RecommendAct mine = open();
        await(() -> texts(mine, R.id.recommend_name).size() == 3);
        mine.findViewById(R.id.search_layout).performClick();
        ((EditText) mine.findViewById(R.id.rec_serch_content)).setText("无此客户");
        // A search without a match gets its own empty text, distinct from the no-records page.
        await(() -> find(mine.getWindow().getDecorView(), "暂无符合条件的搜索记录") != null);
    }

    /** P9: without progress options from the server the filter still opens, and its time options filter. */
    @Test
    public void filterOpensWithoutProgressOptions() {
        // The conditions route returns no progress options and two time options, and the filter
        // must still open.
        server().route("/mobile/api/share/getCondition", request -> StubServer.ok(JsonParser.parseString(
                "{\"progress\": [], \"time\": [{\"name\": \"全部\", \"value\": \"TOTAL\"}, {\"name\": \"近一周\", \"value\": \"WEEK\"}]}")));
        logIn("13800138000", "abc123");
        final RecommendAct act = open();
        await(() -> texts(act, R.id.recommend_name).size() == 3);
        act.findViewById(R.id.right_image).performClick();
        await(() -> find(popup(), "时间") != null);
        ((View) find(popup(), "时间").getParent()).performClick();
        ((View) find(popup(), "近一周").getParent()).performClick();
        // With the stub data, only one seeded clue falls within the last week.
        await(() -> texts(act, R.id.recommend_name).equals(Arrays.asList("王小明")));
    }

    /** P9 paging: a next page that failed is asked for again; a new search starts at page 1 and pages on. */
    @Test
    public void pagingRetriesAFailedPageAndRestartsWithASearch() {
        for (int i = 0; i < 25; i++) {
            // Each entry is a deep copy of the first seed with its own clueId, a name 客户<i> and a
            // phone number, so the list holds 28 clues. Copying leaves the seed entry unchanged.
            JsonObject extra = server().recommendations.get(0).deepCopy();
            extra.addProperty("clueId", 100 + i);
            extra.addProperty("name", "客户" + i);
            extra.addProperty("phone", String.valueOf(13700000100L + i));
            server().recommendations.add(extra);
        }
        logIn("13800138000", "abc123");
        final RecommendAct act = open();
        // The first page holds 20 clues and no footer while more pages remain.
        await(() -> rows(act) == 20);
        // The next request to the list route fails once; that request is the one for page 2.
        failOnce("/mobile/api/share/queryRecommendList"); // page 2
        // Reaching the end asks for page 2, which fails with the network toast. Reaching it again
        // asks for page 2 anew and gets the last 8 clues, giving 28 rows plus the footer.
        scrollToEnd(list(act));
        await(() -> "网络异常,请稍后".equals(ShadowToast.getTextOfLatestToast()));
        scrollToEnd(list(act));
        await(() -> rows(act) == 28 + 1); // with the "no more" footer

        act.findViewById(R.id.search_layout).performClick();
        ((EditText) act.findViewById(R.id.rec_serch_content)).setText("王");
        // A new search starts again from page 1: one match plus the footer.
        await(() -> rows(act) == 1 + 1);
        ((EditText) act.findViewById(R.id.rec_serch_content)).setText("客户");
        // "客户" matches all 25 added clues. The first page brings 20, and scrolling brings the
        // other 5 and the footer.
        await(() -> rows(act) == 20);
        scrollToEnd(list(act));
        await(() -> rows(act) == 25 + 1);
    }

    /** The rows of the list, with its footer. */
    private static int rows(RecommendAct act) {
        // Returns -1 while the list or its adapter does not exist yet, so the awaits keep polling.
        RecyclerView list = list(act);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static RecyclerView list(RecommendAct act) {
        return (RecyclerView) act.findViewById(R.id.act_recommend_rv);
    }

    /** Opens RecommendAct the way the My tab's 推荐 row does. */
    private static RecommendAct open() {
        // mainOn starts the main screen on the My tab. The 推荐 row must start RecommendAct, which
        // is then built from that very intent.
        MainActivity main = mainOn(R.id.mine_btn);
        main.findViewById(R.id.frg_my_recommend).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommendAct.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RecommendAct.class, next).setup().get();
    }
}
