/*
 * A form for binding a bank card: holder name, card number, bank, branch, and a photo of the card
 * that is uploaded before binding. The activity serves as the IAddCardView for AddCardPresenter.
 * It forwards clicks and text edits to the presenter and hands field values back through name,
 * cardNum, accound, bankBranch and url. The presenter calls back with bank matches, the chosen
 * bank, the preview bitmap, the uploaded photo URL and the bind result. The photo travels from
 * camera or gallery through onActivityResult to the presenter's upload, ending in setPhoneUrl. The
 * title's save button is enabled only once all four fields and that URL are non-empty.
 */
package com.aldemex.zxj.my.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.my.iview.IAddCardView;
import com.aldemex.zxj.my.presenter.AddCardPresenter;
import com.aldemex.zxj.widget.BaseTitle;
import com.aldemex.zxj.widget.UserInformationView;
import com.aldemex.zxj.widget.ZXDialogView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddBankCartActivity extends BaseFragAct implements UserInformationView.OntextChangedListener, BaseTitle.OnRightListener, IAddCardView {

    /**
     * These request codes come back through onActivityResult and are handed to the presenter,
     * which uses them to tell where the image came from.
     */
    public static int OPNE_CAMERA_REQUEST_CODE = 111;
    public static int OPEN_PHOTOLABUM_REQUEST_CODE = 112;
    public static int OPEN_CROP_REQUEST_CODE = 113;
    /**
     * URL of the uploaded card photo; it stays null until setPhoneUrl is called, and it is one of
     * the values setEnable requires.
     */
    private String mPhoneUrl;

    private UserInformationView mActAddBankName;
    private UserInformationView mActAddBankCardNum;
    private UserInformationView mActAddBankAccount;
    private UserInformationView mActAddBankAccountBranch;
    private ImageView mActAddBankCard;
    private AutoRelativeLayout mActAddBankRll;
    private AddCardPresenter mPresenter;
    private BaseTitle mActAddBankBasetitle;
    /**
     * Candidate bank names kept from a card-number match that did not yield exactly one bank;
     * getBankCardType creates it empty if no match has happened yet.
     */
    private List<String> bankType;

    @Override
    protected int contentView() {
        return R.layout.act_add_bank_card;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mActAddBankName = (UserInformationView) findViewById(R.id.act_add_bank_name);
        mActAddBankCardNum = (UserInformationView) findViewById(R.id.act_add_bank_card_num);
        mActAddBankAccount = (UserInformationView) findViewById(R.id.act_add_bank_account);
        mActAddBankAccountBranch = (UserInformationView) findViewById(R.id.act_add_bank_account_branch);
        mActAddBankCard = (ImageView) findViewById(R.id.act_add_bank_card);
        mActAddBankRll = (AutoRelativeLayout) findViewById(R.id.act_add_bank_rll);
        mActAddBankBasetitle = (BaseTitle) findViewById(R.id.act_add_bank_basetitle);

        mPresenter = new AddCardPresenter(this, this);
        // The bank field starts locked and is unlocked only when cardMacthSuccess gets a result
        // other than a single bank.
        mActAddBankAccount.setEnabled(false);
        EditText middonView = mActAddBankCardNum.getMiddonView();
        // Card numbers are capped at 20 characters.
        middonView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        initListener();
    }

    private void initListener() {
        mActAddBankAccount.setOnClickListener(this);
        mActAddBankCard.setOnClickListener(this);
        mActAddBankName.addOntextChangedListener(this);
        mActAddBankCardNum.addOntextChangedListener(this);
        mActAddBankAccountBranch.addOntextChangedListener(this);
        mActAddBankBasetitle.setOnRightListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_add_bank_account:
                mPresenter.selectBankIml();
                break;
            case R.id.act_add_bank_card:
                mPresenter.showSelectPhoneDialog();
                break;
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count, final UserInformationView userInformationView) {
        // The save-enable check runs after every edit to any of the three listened fields.
        setEnable();
        final int length = s.toString().length();
        // Only edits to the card-number field trigger matching, and only its first six digits (the
        // issuer prefix) are sent, e.g. "6222021234" sends "622202"; every further keystroke
        // resends the prefix.
        if (length >= 6 && userInformationView.equals(mActAddBankCardNum)) {
            mPresenter.cardMatch(s.toString().substring(0, 6));
        }
    }

    /**
     * All five values must be non-empty before the title's save button is enabled.
     */
    public void setEnable() {
        if (!TextUtils.isEmpty(mActAddBankName.getEdtext()) &&
                !TextUtils.isEmpty(mActAddBankCardNum.getEdtext()) &&
                !TextUtils.isEmpty(mActAddBankAccount.getEdtext()) &&
                !TextUtils.isEmpty(mActAddBankAccountBranch.getEdtext()) &&
                !TextUtils.isEmpty(mPhoneUrl)) {
            mActAddBankBasetitle.setEnable();
        }
    }

    @Override
    public void save() {
        // The analytics event is logged before binding starts; the presenter then reads the form
        // back through this view's getters.
        VKStatsAgent.getInstance().trackEvent(this, "MP_Bank_Bind");
        mPresenter.startBind();
    }

    @Override
    public String name() {
        return mActAddBankName.getEdtext();
    }

    @Override
    public String cardNum() {
        return mActAddBankCardNum.getEdtext();
    }

    @Override
    public String accound() {
        return mActAddBankAccount.getEdtext();
    }

    @Override
    public String bankBranch() {
        return mActAddBankAccountBranch.getEdtext();
    }

    @Override
    public String url() {
        return mPhoneUrl;
    }

    @Override
    public void bindSuccess() {
        // The toast text comes from the inflated custom layout set with setView, not from the
        // message passed to showLong.
        View inflate = View.inflate(mContext, R.layout.attention_toast, null);
        ((TextView) inflate.findViewById(R.id.toast_text)).setText("绑定成功");
        ToastUtils.setView(inflate);
        ToastUtils.setMessageColor(Color.WHITE);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showLong("");
        // The starting activity sees result code 20021 when a card was bound.
        setResult(20021);
        finish();
    }

    @Override
    public void bindfaild(int code, String msg) {
        // Upload failure (-11) uses the application context. Codes -1, network errors and JSON
        // errors show the server message, and -2 opens a one-button dialog. Any other code
        // produces no feedback.
        if (code == -11) {
            ToastUtils.showToast("上传失败", App.getInstance());
        } else if (code == -1) {
            ToastUtils.showToast(msg, mContext);
        } else if (code == ReCode.NET_ERROT_ERROR || code == ReCode.REQUEST_JSON_ERROR) {
            ToastUtils.showToast(msg, mContext);
        } else if (code == -2) {
            ZXDialogView.Builder builder = new ZXDialogView.Builder(mContext);
            ZXDialogView dialogView = builder.noShow(true)
                    .title("绑定失败")
                    .content(msg)
                    .btnNum(1)
                    .rightBtnTitle("知道了")
                    .titleIconGone(false)
                    .titleIconRes(R.mipmap.login_popup_icon_fail)
                    .build();
            dialogView.show();
        }
    }


    @Override
    public void intoPhotolAbum() {
        // Opens a picker limited to openable image content; its result comes back under the
        // gallery request code.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, OPEN_PHOTOLABUM_REQUEST_CODE);
    }

    @Override
    public void intoCamera() {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to bankcard.jpg in the temp directory instead of
        // returning it in the result intent, so each capture overwrites the same file.
        it.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(getTempDirectoryPath(mContext), "bankcard.jpg")));
        startActivityForResult(it, OPNE_CAMERA_REQUEST_CODE);
    }

    @Override
    public void selectBankDialog(String bank) {
        // Fills in the bank the user picked from the presenter's dialog, which may complete the
        // form.
        mActAddBankAccount.setEdText(bank);
        setEnable();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The upload box background and the photo preview are both shown once a bitmap is
        // available.
        mActAddBankRll.setBackgroundResource(R.mipmap.commission_card_upload_box);
        mActAddBankCard.setImageBitmap(bitmap);
    }

    @Override
    public void setPhoneUrl(String url) {
        // Once the upload URL is stored, the enable check runs again, since a photo is the last
        // required value.
        mPhoneUrl = url;
        setEnable();
        ToastUtils.showToast("上传成功", App.getInstance());
    }

    @Override
    public void cardMacthSuccess(List<String> banks) {
        // A single matching bank is filled in and locked. Zero or several matches clear the field
        // and unlock it, and the list is kept for the bank-selection dialog; with zero matches the
        // kept list is empty.
        if (banks.size() == 1) {
            mActAddBankAccount.setEdText(banks.get(0));
            mActAddBankAccount.setEnabled(false);
        } else {
            bankType = banks;
            mActAddBankAccount.setEdText("");
            mActAddBankAccount.setEnabled(true);
        }
    }

    @Override
    public List<String> getBankCardType() {
        // Never returns null, so the presenter can iterate the result before any match has
        // happened.
        if (bankType == null) {
            bankType = new ArrayList<>();
        }
        return bankType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled camera or gallery results are ignored. The request code tells the presenter
        // which source the data came from.
        if (resultCode == RESULT_OK) {
            mPresenter.setBitmapAndupload(mContext, "SSL", requestCode, data);
        }
    }

    private String getTempDirectoryPath(Context ctx) {
        File cache = null;
        // When external storage is mounted, the package's cache folder on external storage is
        // used; otherwise the internal cache directory is used. Either one is created if it does
        // not exist.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cache = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/Android/data/"
                    + ctx.getPackageName()
                    + "/cache/");
        } else {
            cache = ctx.getCacheDir();
        }
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache.getAbsolutePath();
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to unsubscribe once the activity is destroyed.
        mPresenter.unsubscrible();
    }

}
