package com.aldemex.zxj.building;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the building tests: the Building tab of a returning user in 深圳, views by text, login. */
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.building_btn)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        View tab = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        TestSupport.await(() -> tab.findViewById(R.id.recycle_view) != null && names(tab).size() > 0);
        return tab;
    }

    /** The list, laid out whole so that every row is drawn. */
    static RecyclerView list(View tab) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycle_view);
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
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The first view under root showing the text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the child of a RecyclerView) that shows the text. */
    static View row(View root, String text) {
        View row = withText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    static void tapRow(View root, String text) {
        row(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the heart of the estate's row in the Building tab. */
    static void tapHeart(View tab, String estate) {
        row(list(tab), estate).findViewById(R.id.item_latest_attention).performClick();
    }

    /** The view of the popup window shown last. */
    static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Logs in on the password screen as the app does and waits for it. */
    static void login(String phone, String pwd) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile_no)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(pwd);
        login.findViewById(R.id.iv_login_btn).performClick();
        TestSupport.await(() -> App.getInstance().isLogIn);
    }

    /** The next started screen of the class, passing over others; null when none was started. */
    static Intent started(Class<?> screen) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Lets 300 ms pass, as the screens drop a second tap within that time. */
    static void pause() {
        try {
            Thread.sleep(320);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
