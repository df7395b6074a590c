/*
 * Robolectric tests of the About screen's update flow. The first test checks the version label,
 * taps the logo text, and waits for the update dialog, whose text must match the stub server's
 * seeded appVersion hints. It then follows the download from the service that the dialog starts to
 * the install intent, and reads that file back as a zip to confirm its manifest names version
 * 1.1.0. The other two tests expect the "already newest" toast from a manual check made at 1.1.0,
 * and START_NOT_STICKY from a service started with an empty intent.
 */
package com.aldemex.zxj.my;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;

import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateManager;
import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateService;
import com.aldemex.xsxt.zxj.zxjlibrary.update.VKXSJUpdatePrompter;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.constant.ServerAction;
import com.aldemex.zxj.my.view.AboutAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipInputStream;

import static com.aldemex.zxj.my.SettingSupport.awaitUpdateDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P15 and P16: 关于我们 shows the version and checks for an update, which downloads and asks to install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends TestSupport {

    /** P15/P16: the logo text offers the newer version; its download is fetched and offered for install. */
    @Test
    public void downloadsTheNewVersionAndAsksToInstallIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
        assertEquals("在线家V1.0.1", text(about, R.id.about_zxj_tv));
        about.findViewById(R.id.tv_logo_text).performClick();
        // awaitUpdateDialog returns only after the "up_dialog" fragment has a view, so getView()
        // is not null here.
        View dialog = awaitUpdateDialog(about).getView();
        assertEquals(server().seed.getAsJsonObject("appVersion").get("updateHints").getAsString(),
                text(dialog, R.id.app_update_desc));
        dialog.findViewById(R.id.download_new_version).performClick();
        assertEquals("新版本已添加至下载列表，请知悉", ShadowToast.getTextOfLatestToast());
        // The dialog does not download by itself; it starts UpdateService, and the shadow
        // application records that intent for the test to take.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());

        // Creates the service with the captured intent and delivers one start command (start id 1)
        // so the download runs inside this test.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // Each getNextStartedActivity call consumes one recorded activity, so any non-VIEW starts
        // are skipped; the one-cell array lets the lambda hand back the intent it matched.
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.aldemex.zxj.updatefileprovider", install[0].getData().getAuthority());
        // The file is opened through the update file provider's URI, the same way an installer
        // would read it.
        ZipInputStream apk = new ZipInputStream(app.getContentResolver().openInputStream(install[0].getData()));
        assertEquals("AndroidManifest.xml", apk.getNextEntry().getName());
        ByteArrayOutputStream manifest = new ByteArrayOutputStream();
        // Reads the current zip entry to its end, where read returns -1, giving the whole
        // manifest.
        for (int b; (b = apk.read()) != -1; ) {
            manifest.write(b);
        }
        assertTrue(manifest.toString("UTF-8").contains("android:versionName=\"1.1.0\""));
    }

    /** Rule: a check the user asks for from the newest version says there is none newer. */
    @Test
    public void noUpdateFromTheNewestVersion() {
        AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
        // Configures the check against the app-version endpoint, passing "1.1.0" in the version
        // position, the same version the downloaded package declares.
        UpdateManager.setUrl(ServerAction.APP_VERSION, "test", "YOUR_PRODUCT_ID", "YOUR_AUTH_ID", "1.1.0", "phone");
        UpdateManager.create(about).setManual(true).setPrompter(new VKXSJUpdatePrompter(about)).check();
        await(() -> "已经是最新版了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A download started without the update info does nothing. */
    @Test
    public void downloadWithoutInfoStartsNothing() {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // The intent carries no update info, so the service is expected to start no download and
        // return START_NOT_STICKY.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(), 0, 1));
    }
}
