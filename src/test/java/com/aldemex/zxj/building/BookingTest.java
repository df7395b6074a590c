/*
 * Drives the viewing-booking screen under Robolectric: helpers fill its fields, ask for an SMS
 * code and read back the code the test server issued, which the tests then submit. One test enters
 * from an estate's detail page through its script bridge and checks the prefilled estate, the
 * success toast, the code being used up and the screen closing. The other checks that a bad phone
 * is refused on the screen and a wrong code by the server.
 */
package com.aldemex.zxj.building;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.ui.ArrangementActivity;
import com.aldemex.zxj.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends TestSupport {

    /** ArrangementActivity with the extras that the detail page gives it. */
    private static ArrangementActivity booking() {
        // These extras match what the detail page passes, so the screen can be built without
        // opening that page first.
        return Robolectric.buildActivity(ArrangementActivity.class, new Intent().putExtra("estateName", "福田中心公馆")
                .putExtra("estateId", "102").putExtra("cityId", "1")).setup().get();
    }

    private static void type(ArrangementActivity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * The name and a valid phone go in first, since the code button stays disabled while fields
     * are empty or the phone is bad; its turning disabled after the click marks the countdown
     * start, and then the server's latest code for the phone is read.
     */
    private static String requestCode(ArrangementActivity screen, String phone) {
        type(screen, R.id.et_person_name, "王五");
        type(screen, R.id.et_mobile, phone);
        screen.findViewById(R.id.get_msg_code).performClick();
        await(() -> !screen.findViewById(R.id.get_msg_code).isEnabled());
        return server().accounts.lastCode(phone, "0");
    }

    private static String error(ArrangementActivity screen) {
        return ((TextView) screen.findViewById(R.id.err_tips)).getText().toString();
    }

    /** B12: the detail page opens the booking of its estate; an SMS code confirms it: "预约成功", and the screen closes. */
    @Test
    public void bookAViewingFromTheDetailPage() throws Exception {
        WebViewActivity page = BuildingSupport.detail("福田中心公馆");
        JSONObject values = BuildingSupport.values(page);
        BuildingSupport.bridge(page).bookViewing(values.getString("estateName"), values.getString("estateId"), values.getString("cityId"));
        // The bridge call only records a started intent, so the screen is built from that intent
        // and gets the detail page's values as extras.
        ArrangementActivity screen = Robolectric.buildActivity(ArrangementActivity.class, started(ArrangementActivity.class)).setup().get();
        assertEquals("福田中心公馆", ((EditText) screen.findViewById(R.id.et_book_name)).getText().toString());
        assertFalse(screen.findViewById(R.id.get_msg_code).isEnabled());
        type(screen, R.id.et_msg_code, requestCode(screen, "13712345678"));
        screen.findViewById(R.id.btn_book).performClick();
        await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull("the server took the code", server().accounts.lastCode("13712345678", "0"));
        // Advancing the main looper's clock by a second runs posts delayed up to then, so the
        // closing is checked only after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    /** B12 rules: the screen refuses a bad phone number before a code is asked for; the server refuses a wrong code. */
    @Test
    public void badPhoneAndWrongCodeAreRefused() {
        ArrangementActivity screen = booking();
        type(screen, R.id.et_person_name, "王五");
        type(screen, R.id.et_mobile, "12345678901");
        assertEquals("手机号码格式错误", error(screen));
        assertFalse(screen.findViewById(R.id.get_msg_code).isEnabled());

        String code = requestCode(screen, "13612345678");
        type(screen, R.id.et_person_name, "王六"); // a name edited while the countdown runs
        assertFalse(screen.findViewById(R.id.get_msg_code).isEnabled());
        // The issued code is 000000 or something else, so this choice always differs from it.
        type(screen, R.id.et_msg_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_book).performClick();
        await(() -> "验证码错误或已失效".equals(error(screen)));
        // A refused code keeps the screen open for another try.
        assertFalse(screen.isFinishing());
    }
}
