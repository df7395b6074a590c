package com.aldemex.zxj;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldemex.dataanalysis.service.EMMAnalysis;
import com.aldemex.dataanalysis.service.EMMReportServiceImp;
import com.aldemex.xsxt.zxj.zxjlibrary.manager.ActivityManager;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.ObjIntConsumer;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The base of the tests: the stand-in server (one per JVM), a fresh install before each test,
 * waiting for work that the app hands to other threads and back to the main looper, and the ways
 * the tests reach the app as a user does.
 */
public abstract class TestSupport {

    public static StubServer server() {
        try {
            // This returns the one server of the JVM. A checked exception is wrapped so that
            // callers need no throws clause.
            return StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test starts as a fresh install in a fresh process, against the server as seeded. Robolectric
     * makes a new App and new preference files per test, but statics outlive it in the JVM: SPUtils'
     * map of preferences (App.onCreate has already read the login state from it), App's statics, the
     * EventBus holding the screens of earlier tests, the pages they left open in the analytics, the
     * foreground activity and the server's state.
     */
    @Before
    public void freshInstall() throws Exception {
        // The server is reset first, so its state is the seed before anything the test does.
        server().reset();
        ((Map<?, ?>) field(SPUtils.class, "SP_UTILS_MAP").get(null)).clear();
        // With the default instance null, the next EventBus.getDefault() builds a new bus without
        // earlier subscribers.
        field(EventBus.class, "defaultInstance").set(null, null);
        ((Map<?, ?>) field(EMMReportServiceImp.class, "tempPageLogs").get(field(EMMAnalysis.class, "reportServiceImp").get(null))).clear();
        ActivityManager.getInstance().setCurrentActivity(null);
        // App's statics go back to the values a fresh process starts with.
        App.getInstance().isLogIn = false;
        App.loginFlag = 0;
        App.cityId = 1;
        App.cityId1 = 1;
        App.CITY_LIST = null;
        App.HISTORIC_DATA = null;
        App.LOCATION_CITY = "定位中...";
        App.CLICK_STATUS = -1;
        App.GPS_CITY_ID = -1;
        App.isFirstBuyLoad = false;
        App.isFirstCouponLoad = false;
        // A test that sets this property must not pass it on to the next one.
        System.clearProperty("baidu.location");
    }

    /**
     * Every use here is a static field, which is why get(null) and set(null, ...) work.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Runs the test with count copies of the seed's entry at index in the array, each changed by edit
     * (the copy and its number), also in the state that the server takes from the seed; the seed is
     * put back after.
     */
    public static void withCopies(String array, int index, int count, ObjIntConsumer<JsonObject> edit, Runnable test) {
        // The seed's array is edited in place, so the reset below takes the copies into the
        // server's state.
        JsonArray entries = server().seed.getAsJsonArray(array);
        int seeded = entries.size();
        try {
            for (int i = 0; i < count; i++) {
                // A deep copy keeps edits away from the original entry. The index must point into
                // the entries as seeded.
                JsonObject copy = entries.get(index).getAsJsonObject().deepCopy();
                edit.accept(copy, i);
                entries.add(copy);
            }
            server().reset();
            test.run();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // Entries from the seeded size on are removed even when the test failed. The server's
            // state keeps the copies until its next reset.
            while (entries.size() > seeded) {
                entries.remove(seeded);
            }
        }
    }

    /** The server's endpoint of the path as registered at its reset. */
    public static StubServer.Endpoint seeded(String path) {
        // The routes map is read by reflection, so it gives whatever handler is registered for the
        // path right now.
        return ReflectionHelpers.<Map<String, StubServer.Endpoint>>getField(server(), "routes").get(path);
    }

    /** Has the server refuse the next request to the path (5000 服务繁忙) and answer the later ones as seeded; counts the requests. */
    public static AtomicInteger failOnce(String path) {
        // The endpoint is taken before route() replaces it, so later requests reach the seeded
        // handler and not this one again.
        StubServer.Endpoint endpoint = seeded(path);
        AtomicInteger asked = new AtomicInteger();
        // The counter counts every request, and only the first one is refused.
        server().route(path, request -> asked.incrementAndGet() == 1 ? StubServer.fail(5000, "服务繁忙") : endpoint.handle(request));
        return asked;
    }

    /** Scrolls the list to its last row and a little on, where the next page loads. */
    public static void scrollToEnd(RecyclerView list) {
        // The list is laid out first so that there are rows to scroll to. The last 5 px past the
        // end is where the next page starts to load.
        list.requestLayout();
        idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.smoothScrollBy(0, 5);
        idle();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) {
        // The deadline is 10 000 ms of wall time. Each round runs the looper and then sleeps 20 ms
        // so other threads can post.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // An AssertionError makes a timeout count as a test failure.
                    throw new AssertionError("timed out waiting");
                }
                idle();
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the action with the app's background requests on this thread: when it returns, their replies wait on the main looper. */
    public static <T> T onThisThread(Callable<T> action) {
        // Schedulers.immediate() runs work meant for the IO scheduler on the calling thread.
        // reset() in the finally clause puts all RxJava hooks back, even when the action throws.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            return action.call();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            RxJavaHooks.reset();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void logIn(String phone, String pwd) {
        logIn(null, phone, pwd);
    }

    /** Logs in on the password screen (opened by the intent, or afresh) and waits until it closes, logged in. */
    public static void logIn(Intent intent, String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.et_mobile_no)).setText(phone);
        ((TextView) login.findViewById(R.id.pwd_et)).setText(pwd);
        login.findViewById(R.id.iv_login_btn).performClick();
        // The wait needs both conditions: the screen finishing and the App marked as logged in.
        await(() -> login.isFinishing() && App.getInstance().isLogIn);
    }

    /** Starts MainActivity and checks the tab of the button. */
    public static MainActivity mainOn(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(tab)).setChecked(true);
        // Idling runs the work that the tab change posted.
        idle();
        return main;
    }

    /** Pops the started screens up to the first of the class, which it returns; null when none (type null: pops all). */
    public static Intent next(Class<?> type) {
        // getNextStartedActivity removes each intent it returns, so the screens passed over are
        // gone. With a null type, every intent is popped and null is returned.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // An intent without a component never matches.
            if (type != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits until a screen of the class is started (passing over others; type null: any) and returns its intent. */
    public static Intent started(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        // With a null type, any started intent counts, including one without a component.
        await(() -> (found[0] = type == null ? shadowOf(app).getNextStartedActivity() : next(type)) != null);
        return found[0];
    }

    /** The first shown TextView under root with the text, or null. */
    public static TextView find(View root, String text) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (root == null || !root.isShown()) {
            return null;
        }
        // The whole text must match exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the shown views with the id, in layout order. */
    public static List<String> texts(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // Children of a hidden view are still visited, but isShown keeps their texts out.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }

    /** True when the latest dialog shows the text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked; an earlier one still showing does not count.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Waits until the latest dialog is the app's dialog with the title, and returns it. */
    public static Dialog awaitDialog(String title) {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Dialogs without dialog_base_title give null, and the wait goes on.
            View t = d == null ? null : d.findViewById(R.id.dialog_base_title);
            return t != null && title.equals(((TextView) t).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The view of the popup window shown last, or null. */
    public static View popup() {
        // Idling first lets a popup posted to the main looper be shown.
        idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }
}
