/*
 * Robolectric tests of the start-up screens and MainActivity's tabs. The splash test turns GPS on
 * and runs the splash twice in one test: the first run must lead to GuideActivity and the second
 * to MainActivity, so the first run leaves something behind that changes the second. The tab tests
 * check a radio button, or send a new intent, and then check that the ViewPager shows the matching
 * page and fragment. Each check idles the main looper first, so that changes posted by click
 * listeners or intent handling have run before the assertions.
 */
package com.aldemex.zxj.main;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.building.view.BuildingFrg;
import com.aldemex.zxj.home.view.HomepageFrg;
import com.aldemex.zxj.my.view.MyFrg;
import com.aldemex.zxj.service.view.ServiceFrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    /** S2: with GPS on, the splash moves on after 2 s: to the guide on a first run, then to MainActivity. */
    @Test
    public void splashLeadsToTheGuideOnAFirstRunAndToMainAfter() {
        Context app = RuntimeEnvironment.getApplication();
        // GPS is enabled on the shadow LocationManager so that the splash takes its GPS-on path;
        // the test covers no other path.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Order matters: the first call is the first run and must go to the guide; the same call
        // made again must go to MainActivity.
        assertEquals(GuideActivity.class.getName(), nextScreenAfterSplash());
        assertEquals(MainActivity.class.getName(), nextScreenAfterSplash());
    }

    private static String nextScreenAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock forward 2 seconds, which runs the splash's delayed step. A
        // shorter wait would leave the splash unfinished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity takes the intent off the queue, so each call reads only the
        // screen that this splash run started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    /** S4: each of the four tabs shows its fragment when its button is checked. */
    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        check(main, R.id.building_btn, BuildingFrg.class);
        check(main, R.id.service_btn, ServiceFrg.class);
        check(main, R.id.mine_btn, MyFrg.class);
        // Home comes last so that its button goes from unchecked to checked, which fires the
        // change, instead of being checked while it may already be checked.
        check(main, R.id.home_btn, HomepageFrg.class);
    }

    /** S4: a new intent shows the tab that it names, or home when it names none, with its button checked. */
    @Test
    public void aNewIntentShowsTheTabItNames() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // currentTab 2 must select the service button and pager page 2.
        main.newIntent(new Intent().putExtra("currentTab", 2));
        shows(main.get(), R.id.service_btn, 2);
        // An intent without currentTab falls back to home, page 0.
        main.newIntent(new Intent());
        shows(main.get(), R.id.home_btn, 0);
    }

    private static void shows(MainActivity main, int button, int page) {
        idle();
        assertTrue(((RadioButton) main.findViewById(button)).isChecked());
        assertEquals(page, ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private static void check(MainActivity main, int button, Class<? extends Fragment> shown) {
        ((RadioButton) main.findViewById(button)).setChecked(true);
        idle();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager);
        // Asks the pager's adapter for the item at the current page; the cast shows that the items
        // are fragments.
        Fragment current = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertTrue(shown.isInstance(current));
        // isVisible requires the fragment to be added, not hidden and attached to a window.
        assertTrue(current.isVisible());
    }
}
