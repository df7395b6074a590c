/*
 * Robolectric tests of push handling: MainActivity must bind the push alias to the logged-in
 * user's id and report resume and pause to JPushInterface, and a tapped notification must open the
 * right page. pageFor sends the notification-opened broadcast with a push JSON. It checks that
 * MainActivity is started with that JSON, builds MainActivity from that intent, and returns the
 * WebViewActivity page it opens. Every step reads the application's queue of started activities,
 * which pageFor clears before each broadcast.
 */
package com.aldemex.zxj.jpush;

import android.app.Application;
import android.content.Intent;

import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.main.MainActivity;
import com.aldemex.zxj.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

import static com.aldemex.zxj.base.SessionTest.alias;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends TestSupport {

    private static boolean resumed() throws Exception {
        // The flag is a static field, so getBoolean takes null as its target; setAccessible lets
        // reflection read it even if it is not public.
        java.lang.reflect.Field f = JPushInterface.class.getDeclaredField("sResumed");
        f.setAccessible(true);
        return f.getBoolean(null);
    }

    /** U1: the main screen binds the push alias to the logged-in user; screens report resume/pause. */
    @Test
    public void mainScreenBindsTheAliasToTheUser() throws Exception {
        // The assertion below expects this account's id, 10001, as the alias once MainActivity is
        // set up.
        logIn("13800138000", "abc123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("10001", alias());
        // setup() runs create, start and resume, so the flag must already be true here; pause()
        // must turn it back to false.
        assertTrue(resumed());
        main.pause();
        assertTrue(!resumed());
    }

    /** The page MainActivity opens for a tapped notification with this push JSON, or null. */
    private static Intent pageFor(String json) {
        Application app = RuntimeEnvironment.getApplication();
        // Without clearing, activities started by an earlier call would be read as if this
        // broadcast had started them.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", json));
        // The receiver runs on the main looper, so idling lets it handle the broadcast before the
        // queue is read.
        idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(json, main.getStringExtra("jsonPush"));
        // Building MainActivity with the received intent makes it act on jsonPush and start the
        // page.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent page = null;
        // Drains every start and keeps the last WebViewActivity one, ignoring other screens; if
        // there is none, it returns null, as for pushFlag 2 below.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            page = WebViewActivity.class.getName().equals(next.getComponent().getClassName()) ? next : page;
        }
        return page;
    }

    /** U2: a tapped notification opens MainActivity, which opens the page its pushFlag names. */
    @Test
    public void notificationOpensThePageOfItsFlag() {
        Intent progress = pageFor("{\"pushFlag\":\"1\",\"clueId\":\"c101\"}");
        assertEquals(WebViewActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("我的推荐进度", progress.getStringExtra("title"));
        assertEquals("file:///android_asset/htmlfile/view/messageDetail/messDetail.html", progress.getStringExtra("url"));
        // The push's clueId must reach the page inside its json extra.
        assertTrue(progress.getStringExtra("json").contains("c101"));

        Intent purchase = pageFor("{\"pushFlag\":\"3\",\"itemId\":\"e1\"}");
        assertEquals("我的购房", purchase.getStringExtra("title"));
        assertEquals("file:///android_asset/htmlfile/view/purchaseDetail/purDetail.html", purchase.getStringExtra("url"));

        assertNull(pageFor("{\"pushFlag\":\"2\"}"));
    }
}
