/*
 * Drives the followed-estates screen end to end under Robolectric against the shared stub server.
 * The My tab's attention row asks for a login, and the screen then lists the estates that the stub
 * server records as followed by user 10002. Each heart tap unfollows the top row until only the
 * empty view remains. The follow list copied from the server is the reference for names, row
 * counts and the final check. The 2000dp-tall screen qualifier gives the list room to lay out
 * every row as a child view at once, which the child counts and getChildAt rely on.
 */
package com.aldemex.zxj.my;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.my.view.AttentionActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.aldemex.zxj.my.MyTabTest.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AttentionTest extends TestSupport {

    /**
     * Looks up an estate's display name in the stub server's seed by scanning the estates array
     * for a matching estateId. It returns null when no entry matches, which then fails the name
     * assertion against the row.
     */
    private static String name(String estateId) {
        for (JsonElement e : server().seed.getAsJsonArray("estates")) {
            if (estateId.equals(e.getAsJsonObject().get("estateId").getAsString())) {
                return e.getAsJsonObject().get("estateName").getAsString();
            }
        }
        return null;
    }

    /**
     * P8: 我的关注 asks for login, then lists the followed estates; a heart unfollows its row, and
     * with none left the empty view leads to the Building tab.
     */
    @Test
    public void followedEstatesAreListedAndUnfollowed() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = myTab(c);
        main.findViewById(R.id.frg_my_attention).performClick();
        logInFrom(c);
        AttentionActivity screen = Robolectric.buildActivity(AttentionActivity.class,
                started(AttentionActivity.class)).setup().get();
        List<String> followed;
        synchronized (server().follows) {
            // The list is copied while holding its own lock, because the stub server's request
            // handling can change it during the unfollows. The copy keeps the starting order and
            // size for every later check.
            followed = new ArrayList<>(server().follows.get("10002"));
        }
        await(() -> screen.findViewById(R.id.act_attention_rv) != null);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.act_attention_rv);
        // Adapter count and child count are awaited separately. The first shows that the data
        // arrived, and the second that the rows are laid out so getChildAt can reach them. Each
        // holds one item more than the followed estates.
        await(() -> list.getAdapter().getItemCount() == followed.size() + 1);
        await(() -> list.getChildCount() == followed.size() + 1);
        for (int i = 0; i < followed.size(); i++) {
            assertEquals(name(followed.get(i)), text(list.getChildAt(i), R.id.latest_house_name));
        }

        // Counts the rows left after each tap, and always taps row 0 because the remaining rows
        // move up. With two estates, left runs 1 then 0: the first pass awaits two views (one
        // estate plus the extra item), the second only the toast.
        for (int left = followed.size() - 1; left >= 0; left--) {
            list.getChildAt(0).findViewById(R.id.item_latest_attention).performClick();
            // Copied into a final local so the lambda below can capture it.
            final int rows = left;
            await(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast())
                    && (rows == 0 || list.getChildCount() == rows + 1));
            // Cleared so the next pass waits for a fresh toast instead of matching this one.
            ShadowToast.reset();
        }
        assertFalse(server().follows.get("10002").contains(followed.get(0)));
        assertEquals("暂无关注楼盘", text(screen, R.id.show_text));
        screen.findViewById(R.id.click_iv).performClick();
        Intent building = started(MainActivity.class);
        // MainActivity is single-task: the system hands the intent to the running one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(building.getComponent(), 0).launchMode);
        // Delivers the intent to the existing activity, as the system does for a single-task
        // activity. Page 1 of the pager is the Building tab.
        c.newIntent(building);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
