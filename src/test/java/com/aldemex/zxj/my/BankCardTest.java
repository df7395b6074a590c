/*
 * Exercises the bank-card screens of the My area against the stub server. It covers showing a
 * bound card, binding one with an album photo uploaded to the object store, a failing upload,
 * unbinding after a confirm dialog, and the card-number rules. Tests reach a screen through the
 * settings row helper, build the activity from the intent the app started, and check both the UI
 * and the stub server's card records and storage. The Recorder listener lets the bind model be
 * called directly, without the screen, to set up a card or probe the server's checks.
 */
package com.aldemex.zxj.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;
import com.aldemex.zxj.my.moldel.BindCard;
import com.aldemex.zxj.my.moldel.IBindBankCardIml;
import com.aldemex.zxj.my.view.AddBankCartActivity;
import com.aldemex.zxj.my.view.BankCardActivity;
import com.aldemex.zxj.widget.UserInformationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.ObjectStore;
import stubserver.SettingsApi;
import stubserver.StubServer;

import static com.aldemex.zxj.my.SettingSupport.tapBankCardRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P10–P12: the bank-card row, binding a card with its photo, viewing and unbinding it. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends TestSupport {

    /**
     * Base URL of the stub object store, with the bucket as a subdomain. Stored image URLs start
     * with it, so cutting off its length yields the object key: STORE + "bankcard/10002/10002.png"
     * gives "bankcard/10002/10002.png".
     */
    private static final String STORE = "https://" + ObjectStore.BUCKET + "." + ObjectStore.HOST + "/";

    /** P10: a user with a bound card is shown it: bank name and the masked number. */
    @Test
    public void bankRowShowsTheBoundCard() {
        // This seeded account already has a bound card, so the screen shows its bank and a number
        // masked down to the last four digits.
        logIn("13800138000", "abc123");
        tapBankCardRow();
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class,
                started(BankCardActivity.class)).setup().get();
        assertEquals("中国工商银行", text(card, R.id.act_bank_card_type));
        assertEquals("**** **** **** 7890", text(card, R.id.act_bank_card_name));
    }

    /** P11: without a card the row opens 绑定银行卡; the BIN fills the bank, the photo (named by the user) is uploaded, save binds. */
    @Test
    public void bindsACardWithItsPhoto() throws Exception {
        server().accounts.byPhone("13900139000").addProperty("ownerType", "2");
        logIn("13900139000", "qwe456");
        // The login completes in the background, so this waits for the cached user id. The card
        // and the photo key are later filed under that id, as the final asserts show.
        await(() -> "10002".equals(SPUtils.getInstance("cache").getString("userId")));
        tapBankCardRow();
        AddBankCartActivity add = Robolectric.buildActivity(AddBankCartActivity.class,
                started(AddBankCartActivity.class)).setup().get();
        type(add, R.id.act_add_bank_name, "李娜");
        // Typing the number starts the BIN lookup, and its answer fills the bank field.
        type(add, R.id.act_add_bank_card_num, "6228481234567890123");
        await(() -> "中国农业银行".equals(field(add, R.id.act_add_bank_account)));
        type(add, R.id.act_add_bank_account_branch, "天河支行");

        // Opens the photo-source sheet. Its album item starts a GET_CONTENT request for a result.
        add.findViewById(R.id.act_add_bank_card).performClick();
        tapSheetItem("从手机相册中选择");
        ShadowActivity.IntentForResult album = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File photo = new File(add.getCacheDir(), "card.png");
        // A real 300×180 PNG is written with the JVM's ImageIO so the app has a decodable file to
        // read and upload. The result then hands back the file's Uri.
        ImageIO.write(new BufferedImage(300, 180, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(add).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> ShadowToast.showedToast("上传成功"));

        View save = add.findViewById(R.id.base_right);
        // Name, number, bank, branch and the uploaded photo are all set at this point, so save
        // must be enabled.
        assertTrue(save.isEnabled());
        save.performClick();
        await(add::isFinishing);
        // 20021 is the result code this screen returns after a successful bind.
        assertEquals(20021, shadowOf(add).getResultCode());
        // This toast uses a custom view, so its text is read from the toast_text view rather than
        // from the toast's plain text.
        assertEquals("绑定成功", text(ShadowToast.getLatestToast().getView(), R.id.toast_text));
        String url = SettingsApi.cards.get("10002").get("bankImageUrl").getAsString();
        assertEquals("6228481234567890123", SettingsApi.cards.get("10002").get("bankCard").getAsString());
        // The photo is stored under bankcard/<userId>/<userId>.png, and the object must exist in
        // the stub storage.
        assertEquals(STORE + "bankcard/10002/10002.png", url);
        assertNotNull(server().storage.get(ObjectStore.BUCKET, url.substring(STORE.length())));
    }

    /** P11: when the server gives no upload policy, the photo's upload says it failed. */
    @Test
    public void photoUploadSaysWhenItFails() throws Exception {
        // Replaces the upload-policy route with a failure carrying code 5000. The activity is then
        // built directly, without a login or a starting intent.
        server().route("/mobile/api/imageUpload/getAgentOssPolicy", request -> StubServer.fail(5000, "服务繁忙"));
        AddBankCartActivity add = Robolectric.buildActivity(AddBankCartActivity.class).setup().get();
        add.findViewById(R.id.act_add_bank_card).performClick();
        tapSheetItem("从手机相册中选择");
        ShadowActivity.IntentForResult album = shadowOf(add).getNextStartedActivityForResult();
        File photo = new File(add.getCacheDir(), "card.png");
        ImageIO.write(new BufferedImage(300, 180, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(add).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> ShadowToast.showedToast("上传失败"));
    }

    /** P12: the card screen's 解绑, confirmed in the dialog, unbinds the card and closes. */
    @Test
    public void unbindsTheCard() {
        logIn("13900139000", "qwe456");
        Recorder bound = new Recorder();
        // Binds a card through the model rather than the screen and waits for the listener's
        // success. Only then does the bank-card row lead to the card screen.
        new BindCard().bindBankCard("李娜", "6222021234567890", "中国工商银行", "天河支行", STORE + "x.png", bound);
        await(() -> "success".equals(bound.event));
        tapBankCardRow();
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class,
                started(BankCardActivity.class)).setup().get();
        card.findViewById(R.id.act_bank_card_btn).performClick();
        // The confirm dialog is found by its title, and its right button confirms the unbind.
        awaitDialog("解绑银行卡").findViewById(R.id.dialog_base_right).performClick();
        await(card::isFinishing);
        // 2002 is the result code for an unbind. Afterwards the stub server holds no card record
        // for user 10002.
        assertEquals(2002, shadowOf(card).getResultCode());
        assertTrue(ShadowToast.showedToast("解绑成功"));
        assertNull(SettingsApi.cards.get("10002"));
    }

    /**
     * Rules: a prefix of several banks opens the picker; an unknown one says 查询失败; a number
     * shorter than 16 is refused before any request; the server refuses a bank that the BIN does
     * not give.
     */
    @Test
    public void cardRules() {
        // Built without a login. The BIN lookups and the local length check below still run; only
        // the server's bind check later needs a session.
        AddBankCartActivity add = Robolectric.buildActivity(AddBankCartActivity.class).setup().get();
        // This prefix maps to more than one bank, so the bank field becomes enabled and opens a
        // picker titled 开户行 instead of filling itself.
        type(add, R.id.act_add_bank_card_num, "6217001234567890");
        View bank = add.findViewById(R.id.act_add_bank_account);
        await(bank::isEnabled);
        bank.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("开户行", text(picker.getWindow().getDecorView(), R.id.dialog_middle));
        // Confirms the picker's current choice, which must be one of the banks the lookup offered.
        picker.findViewById(R.id.dialog_sel_house_readly).performClick();
        assertTrue(add.getBankCardType().contains(field(add, R.id.act_add_bank_account)));
        // A prefix with no known bank makes the lookup report 查询失败.
        type(add, R.id.act_add_bank_card_num, "999999123");
        await(() -> ShadowToast.showedToast("查询失败"));

        Recorder shortNumber = new Recorder();
        // A 15-digit number is refused locally with a toast before any request. The listener is
        // never called, so its event stays null.
        new BindCard().bindBankCard("李娜", "622202123456789", "中国工商银行", "天河支行", STORE + "x.png", shortNumber);
        assertEquals("银行卡号错误", ShadowToast.getTextOfLatestToast());
        assertNull(shortNumber.event);

        // The server-side bank check below needs a logged-in session.
        logIn("13900139000", "qwe456");
        Recorder wrongBank = new Recorder();
        // This is the same number that unbindsTheCard binds, but paired with a bank its BIN does
        // not give. The server answers code -2, which is recorded as "error -2 银行卡号与开户行不符".
        new BindCard().bindBankCard("李娜", "6222021234567890", "中国农业银行", "天河支行", STORE + "x.png", wrongBank);
        await(() -> wrongBank.event != null);
        assertEquals("error -2 银行卡号与开户行不符", wrongBank.event);
    }

    /**
     * Types into the editable middle view of a UserInformationView row. Typing the card number
     * this way is enough to start the BIN lookup.
     */
    private static void type(Activity screen, int field, String text) {
        ((UserInformationView) screen.findViewById(field)).getMiddonView().setText(text);
    }

    /**
     * Reads back the row's entered text as getEdtext returns it.
     */
    private static String field(Activity screen, int field) {
        return ((UserInformationView) screen.findViewById(field)).getEdtext();
    }

    /** Taps the item of the photo-source sheet that shows the text. */
    private static void tapSheetItem(String label) {
        // A RecyclerView creates its row views only during layout, so the sheet's list is measured
        // at 1080 wide and up to 1920 high, then laid out, before its children are searched.
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.map_dialog_recycle);
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(text(list.getChildAt(i), R.id.item_auto_map_tv))) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no laid-out row carries the label.
        throw new AssertionError("no item " + label);
    }

    /** Records the last call of the bind model's listener. */
    static final class Recorder implements IBindBankCardIml.BindCardListener {
        /**
         * Stays null until a callback arrives. success sets "success", and error sets "error
         * <code> <message>"; for example, code -2 gives "error -2 " followed by the message. The
         * other callbacks are screen hooks and leave it untouched.
         */
        String event;

        @Override
        public void success() {
            event = "success";
        }

        @Override
        public void error(int code, String error) {
            event = "error " + code + " " + error;
        }

        @Override
        public void cardMacthSuccess(List<String> flag) {
        }

        @Override
        public void selectBank(String bank) {
        }

        @Override
        public void intoCamera() {
        }

        @Override
        public void intoPhotolAbum() {
        }

        @Override
        public void getSelectBitmap(Bitmap photo) {
        }

        @Override
        public void setPhoneUrl(String url) {
        }
    }
}
