package com.aldemex.zxj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldemex.zxj.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the README runs it (not part of the test suite: the name doesn't end in
 * Test): with the stand-in server up, the App from the manifest and SplashActivity start as the
 * launcher would start them, on a device with GPS on, and each screen that shows is printed with
 * the visible text of its views, up to MainActivity and its four tabs. It runs twice: the first
 * run passes through the guide, the second goes straight to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        System.out.println("=== first run ===");
        launch();
        System.out.println("=== second run ===");
        // The second launch runs in the same process after the first one saw the guide, so it goes
        // straight to MainActivity.
        launch();
    }

    private static void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        print(screen);
        while (true) {
            // idleFor advances the looper's clock by 2 s, so delayed posts such as a splash delay
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Only the intents started by the current screen are looked at.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // The guide waits for its button.
                View button = screen.findViewById(R.id.act_guide_btn);
                // With no next screen and no guide button, the run ends on this screen.
                if (button == null) {
                    return;
                }
                System.out.println("(taps \"" + ((TextView) button).getText() + "\")");
                button.performClick();
                continue;
            }
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            settle();
            // Only MainActivity has radio_group. Other screens are printed and followed to the
            // next one.
            if (screen.findViewById(R.id.radio_group) == null) {
                print(screen);
                continue;
            }
            for (int tab : new int[]{R.id.home_btn, R.id.building_btn, R.id.service_btn, R.id.mine_btn}) {
                RadioButton button = (RadioButton) screen.findViewById(tab);
                System.out.println("(checks the tab \"" + button.getText() + "\")");
                button.setChecked(true);
                settle();
                ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
                // The adapter gives the fragment at the current page, and its view is printed as
                // the tab's content.
                Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                print(screen.getClass().getSimpleName() + "/" + page.getClass().getSimpleName(), page.getView());
            }
            return;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent names its target by class name, and that class must be on the test
            // classpath.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the replies of the stand-in server come back and show. */
    private static void settle() {
        // Fifteen rounds of 100 ms looper time and 100 ms real time take about 1.5 s. That lets
        // replies from the server's threads arrive and their main-thread posts run.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void print(Activity screen) {
        print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    private static void print(String name, View root) {
        // A LinkedHashSet keeps texts in the order they were first seen and drops repeats.
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        System.out.println("[" + name + "] " + String.join(" | ", texts));
    }

    private static void collect(View view, Set<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                // Newlines become spaces so that each screen prints on a single line.
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
