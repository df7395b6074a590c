package com.aldemex.zxj.building;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.ui.ArrangementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends TestSupport {

    /** ArrangementActivity as the estate's detail page opens it. */
    private static ArrangementActivity booking() {
        return Robolectric.buildActivity(ArrangementActivity.class, new Intent().putExtra("estateName", "福田中心公馆")
                .putExtra("estateId", "102").putExtra("cityId", "1")).setup().get();
    }

    private static void type(ArrangementActivity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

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

    /** B12: an SMS code confirms the booking: "预约成功", and the screen closes. */
    @Test
    public void bookAViewing() {
        ArrangementActivity screen = booking();
        assertEquals("福田中心公馆", ((EditText) screen.findViewById(R.id.et_book_name)).getText().toString());
        assertFalse(screen.findViewById(R.id.get_msg_code).isEnabled());
        type(screen, R.id.et_msg_code, requestCode(screen, "13712345678"));
        screen.findViewById(R.id.btn_book).performClick();
        await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    /** B12 rules: a bad phone number is refused on screen and by the server; so is a wrong code. */
    @Test
    public void badPhoneAndWrongCodeAreRefused() {
        ArrangementActivity screen = booking();
        type(screen, R.id.et_person_name, "王五");
        type(screen, R.id.et_mobile, "12345678901");
        assertEquals("手机号码格式错误", error(screen));
        assertFalse(screen.findViewById(R.id.get_msg_code).isEnabled());

        String code = requestCode(screen, "13612345678");
        type(screen, R.id.et_msg_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_book).performClick();
        await(() -> "验证码错误或已失效".equals(error(screen)));

        type(screen, R.id.et_mobile, "12345678901");
        type(screen, R.id.et_msg_code, code);
        screen.findViewById(R.id.btn_book).performClick();
        await(() -> "手机号码格式错误".equals(error(screen)) && !screen.isFinishing());
        assertTrue(server().accounts.useCode("13612345678", "0", code));
    }
}
