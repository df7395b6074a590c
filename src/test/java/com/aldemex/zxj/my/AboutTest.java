package com.aldemex.zxj.my;

import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.my.view.AboutAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.aldemex.zxj.my.SettingSupport.awaitUpdateDialog;
import static org.junit.Assert.assertEquals;

/** P15: 关于我们. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends TestSupport {

    /** P15: the screen shows the installed version; tapping the logo text checks and offers the newer one. */
    @Test
    public void showsTheVersionAndTheLogoChecksForAnUpdate() {
        AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
        assertEquals("在线家V1.0.1", text(about, R.id.about_zxj_tv));
        about.findViewById(R.id.tv_logo_text).performClick();
        assertEquals(server().seed.getAsJsonObject("appVersion").get("updateHints").getAsString(),
                text(awaitUpdateDialog(about).getView(), R.id.app_update_desc));
    }
}
