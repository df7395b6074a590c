package com.aldemex.zxj.home;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.home.view.MessageActivity;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.webview.WebViewActivity;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends TestSupport {

    private static MessageActivity messages() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Rows appear only after the message list has come from the server.
        await(() -> ((ListView) activity.findViewById(R.id.listView)).getChildCount() > 0);
        return activity;
    }

    /** The list row showing this title, or null. */
    private static View row(MessageActivity activity, String title) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int position(MessageActivity activity, String title) {
        return ((ListView) activity.findViewById(R.id.listView)).getPositionForView(row(activity, title));
    }

    private static boolean delete(MessageActivity activity, String title) {
        SwipeMenuListView list = (SwipeMenuListView) activity.findViewById(R.id.listView);
        // The swipe menu must be open at the row for its 删除 button to be found.
        list.smoothOpenMenu(position(activity, title));
        return find(row(activity, title), "删除").performClick();
    }

    /** M1: the icon asks a guest to log in first, then opens the user's messages, newest first. */
    @Test
    public void messageIconLeadsThroughLoginToTheList() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.msg_container).performClick();
        // A guest is sent to login before the messages.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        logIn("13900139000", "qwe456");
        // After login the message screen the guest asked for opens.
        assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        MessageActivity activity = messages();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Two messages plus the footer row.
        assertEquals(2 + 1, list.getAdapter().getCount()); // and the footer
        assertEquals(0, position(activity, "推荐进度更新"));
        assertEquals(View.VISIBLE, row(activity, "推荐进度更新").findViewById(R.id.message_tips).getVisibility());
        assertEquals(View.GONE, row(activity, "购房进度").findViewById(R.id.message_tips).getVisibility());
    }

    /** M2: tapping an unread message opens its detail page and marks it read. */
    @Test
    public void openingAMessageShowsItsDetailAndMarksItRead() {
        logIn("13800138000", "abc123");
        MessageActivity activity = messages();
        // Clears the starts so far, so the next started activity is the detail.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(View.VISIBLE, row(activity, "推荐进度更新").findViewById(R.id.message_tips).getVisibility());
        int at = position(activity, "推荐进度更新");
        ListView list = (ListView) activity.findViewById(R.id.listView);
        list.performItemClick(row(activity, "推荐进度更新"), at, at);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("推荐详情", detail.getStringExtra("title"));
        assertTrue(detail.getStringExtra("json").contains("\"clueId\":\"c101\""));
        await(() -> row(activity, "推荐进度更新").findViewById(R.id.message_tips).getVisibility() == View.GONE);
    }

    /** M3: the swipe menu's 删除 removes a message; one already gone elsewhere stays listed. */
    @Test
    public void swipeMenuDeletesAMessage() throws Exception {
        logIn("13800138000", "abc123");
        MessageActivity activity = messages();
        // The second screen is opened before the delete, so it still lists the row.
        MessageActivity other = messages();
        delete(activity, "购房提醒");
        await(() -> row(activity, "购房提醒") == null);
        // A freshly opened screen no longer lists the deleted message.
        assertNull(row(messages(), "购房提醒"));

        // Run on this thread so the refusal waits on the looper until idle().
        onThisThread(() -> delete(other, "购房提醒"));
        idle(); // the refusal ("消息不存在") is handled
        assertNotNull(row(other, "购房提醒"));

        delete(activity, "推荐进度更新"); // two deletes before either reply: each removes its own row
        delete(activity, "推荐成功");
        await(() -> row(activity, "推荐进度更新") == null && row(activity, "推荐成功") == null);
        assertNotNull(row(activity, "购房进度"));
    }

    /** M1: a next page that fails is asked for again at the next end of the list. */
    @Test
    public void aFailedNextPageLoadsAgain() {
        withCopies("messages", 3, 8, (extra, i) -> extra.addProperty("id", 100 + i), () -> {
            logIn("13800138000", "abc123");
            ListView list = (ListView) messages().findViewById(R.id.listView);
            // The counter of requests for that path: the failed one plus its retry makes 2.
            AtomicInteger asked = failOnce("/mobile/api/message/getMessageList");
            AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
            Runnable toEnd = () -> { // the user scrolls to the end of the rows and lets go
                // First visible 0 and as many visible as there are rows puts the last row in view.
                scroll.onScroll(list, 0, list.getCount(), list.getCount());
                scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            };
            assertFalse(loadingShows(list));
            onThisThread(() -> { // 加载中... shows while the page's reply waits
                toEnd.run();
                return null;
            });
            assertTrue(loadingShows(list));
            await(() -> { // and again, until the failed page has come
                toEnd.run();
                // The end is reached again on each poll, since a failed page is asked for only at
                // the next end; 12 rows plus the footer.
                return list.getAdapter().getCount() == 12 + 1;
            });
            assertEquals(2, asked.get());
            assertFalse(loadingShows(list));
        });
    }

    /** Scrolls the list to its end on this thread, leaving waiting replies on the looper; true if 加载中... shows. */
    private static boolean loadingShows(ListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            // One list height per row is always enough to reach the end.
            list.scrollListBy(list.getHeight());
        }
        return find(list, "加载中...") != null;
    }

    /** M4: the unread count sets the home message icon and the launcher badge. */
    @Test
    public void unreadCountSetsTheIconAndTheBadge() {
        Application app = RuntimeEnvironment.getApplication();
        // A launcher that handles both the HOME intent and BADGE_COUNT_UPDATE, so the app finds
        // somewhere to send the badge.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "fr.neamar.kiss";
        launcher.activityInfo.name = "fr.neamar.kiss.MainActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView icon = (ImageView) main.findViewById(R.id.messageImageV);
        // the guest's unread count has answered: it sent the badge
        await(() -> badge() == 0 && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_homepage_message);
        logIn("13900139000", "qwe456");
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_information_white);
        // The logged-in user has one unread message.
        assertEquals(1, badge());
    }

    /** The count of the last launcher badge sent (showMsgIcon sends one with each unread count), -1 before any. */
    private static int badge() {
        int count = -1;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only the last badge sent counts; one without badge_count gives -1.
            count = sent.getAction().endsWith("BADGE_COUNT_UPDATE") ? sent.getIntExtra("badge_count", -1) : count;
        }
        return count;
    }
}
