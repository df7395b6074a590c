/*
 * Edits one profile field or runs owner verification, chosen by the "textName" extra. For the
 * field modes, initView fills and shows that field's row under a title bar with a "保存" text.
 * Tapping that text returns the trimmed text to the caller through setResult, with a result code
 * per field (name 0, job 1, hobby 2, idealHousing 3, address 4, nickname 5), and caches it under
 * the field key in the "info" SPUtils store. In "ownerVerify" mode the commit button is enabled
 * once the ID-number field is non-empty. commitData then sends the number through a
 * LoginDataRepository, and the JSON reply leads either to a success screen with an
 * OwnerVerifyEvent or to a failure dialog. The repository is kept in a field so onDestroy can
 * unsubscribe it.
 */
package com.aldemex.zxj.my.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ActivityUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.widget.EditTextWithClear;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.bean.OwnerVerifyEvent;
import com.aldemex.zxj.login.model.LoginDataRepository;
import com.aldemex.zxj.login.model.LoginDataSource;
import com.aldemex.zxj.ui.OwnerVerifySuccessAct;
import com.aldemex.zxj.widget.ZXDialogView;
import com.zhy.autolayout.AutoLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the TextWatcher of the ID-number field only, so the three watcher callbacks see
 * just that field's text.
 */
public class PersonalEditAct extends BaseFragAct implements TextWatcher {

    private AutoLinearLayout mNameContainer;
    private EditTextWithClear mName;
    private AutoLinearLayout mJobContainer;
    private EditTextWithClear mJob;
    private AutoLinearLayout mHobbyContainer;
    private EditTextWithClear mHobby;
    private AutoLinearLayout mIdealHousingContainer;
    private EditTextWithClear mIdealHousing;
    private AutoLinearLayout mAddressContainer;
    private EditTextWithClear mAddress;
    private TextView mCommit;
    private EditTextWithClear mIdCard;
    /**
     * Read from the "textName" extra and matched by string both in initView and on the save click;
     * a value with no matching case fills no field and makes the save click do nothing.
     */
    private String mTextType;
    /**
     * Taken from the "userInfo" extra and set to "" when absent, so setText, setSelection and the
     * nickname length check never get null; in nickname mode initView cuts it to 20 chars.
     */
    private String mUserInfo;
    /**
     * Set only by commitData; onDestroy uses it to unsubscribe the pending request.
     */
    private LoginDataSource source;
    /**
     * Read from the "from" extra; only the value "login" changes what the right-side image does.
     */
    private String from;

    @Override
    protected int contentView() {
        return R.layout.activity_personal_edit;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent=getIntent();
        Bundle extras = intent.getExtras();
        mTextType = extras.getString("textName");
        mUserInfo = extras.getString("userInfo");
        from = extras.getString("from");

        if (mUserInfo == null) {
            mUserInfo = "";
        }

        // Runs after the extras are read, because it switches on mTextType and fills fields from
        // mUserInfo.
        initView();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; this switch then handles the commit button, the
        // right-side image and the right-side text.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_commit://业主验证
                String cardNum = mIdCard.getText().toString();
                // Empty input only shows a toast; only non-empty input is tracked as an
                // "Owner_verify" event and submitted.
                if (TextUtils.isEmpty(cardNum)) {
                    ToastUtils.showToast("号码不能为空", App.getInstance());
                } else {
                    VKStatsAgent.getInstance().trackEvent(this,"Owner_verify");
                    commitData(cardNum);
                }
                break;

            case R.id.right_image:
                // Outside the post-login flow the image just closes the screen; when opened with
                // from "login", a one-button dialog says where verification can be done later, and
                // the screen closes only when its right button is pressed.
                if(from==null||!from.equals("login")){
                    finish();
                }else{
                    final ZXDialogView.Builder builder = new ZXDialogView.Builder(this);
                    final ZXDialogView dialogView=builder
                            .titleIconGone(true)
                            .title("业主验证")
                            .content("你也可在我的-用户信息栏点击业主待验证进行验证身份。")
                            .btnNum(1)
                            .rightBtnTitle("知道了")
                            .build();
                    dialogView.show();
                    dialogView.setOnRightBtnListener(new ZXDialogView.OnRightBtnListener() {
                        @Override
                        public void rightBtnClick() {
                            finish();
                        }
                    });
                }
                break;
            case R.id.right_tv:
                // Each result code here must match the case in PersonalInfoAct.onActivityResult
                // that reads the extra under the same key.
                switch (mTextType) {
                    case "name":
                        changeStatus(mName, "姓名不能为空", "name", 0);
                        break;
                    case "job":
                        changeStatus(mJob, "职业不能为空", "job", 1);
                        break;
                    case "hobby":
                        changeStatus(mHobby, "爱好不能为空", "hobby", 2);
                        break;
                    case "idealHousing":
                        changeStatus(mIdealHousing, "理想居住条件不能为空", "idealHousing", 3);
                        break;
                    case "address":
                        changeStatus(mAddress, "居住地址不能为空", "address", 4);
                        break;
                    case "nickname":
                        // Nickname reuses the name input row, so mName holds the nickname text in
                        // this mode.
                        changeStatus(mName, "", "nickname", 5);
                        break;
                }
                break;
        }
    }

    //业主验证
    private void commitData(String cardNum){
        // A new repository is made for each submission, and the field keeps only the latest one
        // for onDestroy.
        source = new LoginDataRepository();
        source.ownerVerify(new LoginDataSource.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    // If the "result" or "checkResult" key is missing, the screen stays as it is
                    // with no message, and a JSONException is only printed.
                    if(jsonObject.has("result")){
                        JSONObject resultJson = jsonObject.getJSONObject("result");
                        if(resultJson.has("userOwnerType")){
                            // userOwnerType is stored in the "cache" store as a string (for
                            // example 2 becomes "2"), whether the check passed or not.
                            SPUtils.getInstance("cache").put("ownerType",resultJson.getInt("userOwnerType")+"");
                        }
                        if(resultJson.has("checkResult")){//false 不成功  true 成功

                            boolean checkResult = resultJson.getBoolean("checkResult");
                            if(checkResult){
                                //验证成功（通过eventbus通知我的更新item）
                                ActivityUtils.startActivity(OwnerVerifySuccessAct.class);
                                // Listeners learn of the success through EventBus after the
                                // success screen is started; this activity then closes.
                                EventBus.getDefault().post(new OwnerVerifyEvent(1));
                                finish();
                            }else{
                                //验证失败
                                final ZXDialogView dialogView = new ZXDialogView.Builder(PersonalEditAct.this)
                                        .titleIconRes(R.mipmap.login_popup_icon_fail)
                                        .content("你提交的业主证件号与现场预留证件号不符。")
                                        .rightBtnTitle("知道了")
                                        .build();
                                // On failure the activity stays open, and the right button only
                                // dismisses the dialog, so the number can be corrected and sent
                                // again.
                                dialogView.show();
                                dialogView.setOnRightBtnListener(new ZXDialogView.OnRightBtnListener() {
                                    @Override
                                    public void rightBtnClick() {
                                        dialogView.dismiss();
                                    }
                                });
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Failures show the server message and log the code; the screen stays open.
                ToastUtils.showToast(errMsg,App.getInstance());
                LogUtils.e("PBL","code="+code+"\t errMsg="+errMsg);
            }
        },cardNum);
    }

    /**
     * An empty value is allowed for every field except the nickname. The value is returned and
     * cached as typed.
     */
    private void changeStatus(EditTextWithClear editText, String msg, String key, int resultCode) {
        Intent intent=new Intent();
        // Trimmed before the check, so input of only spaces counts as empty: a nickname is
        // rejected with a toast, and the other fields go on with "" as their value.
        String value = editText.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            value = "";
            if(key.equals("nickname")){
                ToastUtils.showToast("昵称不能为空",App.getInstance());
                return;
            }
        }

        // The new value is compared, ignoring case, with the value passed in, which was cut to 20
        // chars for a nickname, so "Tom" against a stored "tom" counts as a repeat.
        if(key.equals("nickname")&&value.equalsIgnoreCase(mUserInfo)){
            ToastUtils.showToast("昵称不能重复",mContext);
        }else{
            // The extra and the SPUtils entry use the same field key, and resultCode tells the
            // caller which key to read.
            intent.putExtra(key, value);
            SPUtils.getInstance("info").put(key, value);
            // setResult comes before finish so the caller's onActivityResult receives this code
            // and intent.
            setResult(resultCode,intent);
            finish();
        }

    }


    private void initView() {
        mNameContainer = (AutoLinearLayout) findViewById(R.id.name_container);
        mName = (EditTextWithClear) findViewById(R.id.name);
        mJobContainer = (AutoLinearLayout) findViewById(R.id.job_container);
        mJob = (EditTextWithClear) findViewById(R.id.job);
        mHobbyContainer = (AutoLinearLayout) findViewById(R.id.hobby_container);
        mHobby = (EditTextWithClear) findViewById(R.id.hobby);
        mIdealHousingContainer = (AutoLinearLayout) findViewById(R.id.ideal_housing_container);
        mIdealHousing = (EditTextWithClear) findViewById(R.id.ideal_housing);

        // Kept local because it is only made visible, in "ownerVerify" mode.
        AutoLinearLayout houserOwner= (AutoLinearLayout) findViewById(R.id.house_owner_container);

        mAddressContainer = (AutoLinearLayout) findViewById(R.id.address_container);
        mAddress = (EditTextWithClear) findViewById(R.id.address);
        mCommit = (TextView) findViewById(R.id.tv_commit);
        mCommit.setOnClickListener(this);
        // Starts disabled; onTextChanged enables it once the ID-number field has at least one
        // char.
        mCommit.setEnabled(false);

        mIdCard = (EditTextWithClear) findViewById(R.id.card_number);
        mIdCard.addTextChangedListener(this);
        switch (mTextType) {
            case "name":
                mName.setText(mUserInfo);
                // Puts the cursor at the end of the prefilled text; the same step is repeated for
                // each editable field.
                mName.setSelection(mUserInfo.length());//设置光标位置
                changeVisibility("姓名", mNameContainer);
                break;
            case "job":
                mJob.setText(mUserInfo);
                mJob.setSelection(mUserInfo.length());
                changeVisibility("职业", mJobContainer);
                break;
            case "hobby":
                mHobby.setText(mUserInfo);
                mHobby.setSelection(mUserInfo.length());
                changeVisibility("爱好", mHobbyContainer);
                break;
            case "idealHousing":
                mIdealHousing.setText(mUserInfo);
                mIdealHousing.setSelection(mUserInfo.length());
                changeVisibility("理想居住条件", mIdealHousingContainer);
                break;
            case "ownerVerify"://业主待验证
                // Owner verification skips changeVisibility: the title bar gets an icon resource
                // instead of the "保存" text, and only the owner row is made visible.
                initTitleBar(false,"业主验证", R.mipmap.owner_verification_icon_close);
                houserOwner.setVisibility(View.VISIBLE);
                break;
            case "address":
                mAddress.setText(mUserInfo);
                mAddress.setSelection(mUserInfo.length());
                changeVisibility("居住地址", mAddressContainer);
                break;
            case "nickname":
                // Cut to 20 chars here because the LengthFilter is only added after setText; for
                // example, a 25-char nickname shows its first 20, and typing cannot go past 20.
                if(mUserInfo.length()>20){
                    mUserInfo=mUserInfo.substring(0,20);
                }
                mName.setText(mUserInfo);
                mName.setSelection(mUserInfo.length());
                mName.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(20)
                });
                changeVisibility("昵称", mNameContainer);
                break;
        }
    }

    /**
     * Shared setup for the text-field modes: a titled bar with the "保存" text, and the one field
     * row made visible.
     */
    private void changeVisibility(String title, AutoLinearLayout container) {
        initTitleBar(true, title, "保存");
        container.setVisibility(View.VISIBLE);
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this,R.color.white);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables commit whenever the ID-number text is non-empty and disables it again when the
        // text is cleared to zero length.
        mCommit.setEnabled((s.length())>=1);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // source is only set once commitData has run, so screens that never submitted skip this
        // step.
        if(source!=null&&source instanceof LoginDataRepository){
            ((LoginDataRepository)source).unsubscrible();
        }
    }
}
