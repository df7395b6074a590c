/*
 * Binds a phone number to the WeChat account held in App, using an SMS code. It is the
 * LoginContract.View for a LoginPresenter that it creates itself. Each edit to the number or code
 * field re-runs changeLoginBtnColor, which can enable the code button and decides whether the
 * agreement box and bind button are enabled. Focus changes show or hide each field's format error.
 * Tapping the code button starts a 60-second countdown and asks the presenter for a code; tapping
 * the bind button checks both fields before calling presenter.bindPhone. Results come back through
 * changeViewStatus and fail.
 */
package com.aldemex.zxj.login.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseFragment;
import com.aldemex.xsxt.zxj.zxjlibrary.util.RegexUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.login.model.bean.WeChatInfoBean;
import com.aldemex.zxj.login.presenter.LoginContract;
import com.aldemex.zxj.login.presenter.LoginPresenter;
import com.aldemex.zxj.widget.ZXDialogView;

/**
 * The host must be a LoginActivity, because initView casts getActivity() to it and hands it to the
 * presenter and to colour lookups.
 */
public class BindPhoneFragment extends BaseFragment implements LoginContract.View, CompoundButton.OnCheckedChangeListener
    ,View.OnFocusChangeListener{

    private TextView mIvLoginBtn;
    private EditText mEtMobileNo;
    private TextView mtvPhoneError;
    private TextView mTvGetCodeBtn;
    private EditText mEtCode;
    private TextView mtvCodeError;
    private EditText mEtPwd;
    private CheckBox mCheckCb;
    private CheckBox mRuleCb;
    private TextView mTvPwError;

    private LoginContract.Presenter mPresenter;
    private LoginActivity mActivity;
    /**
     * Non-null only while a countdown runs: getMsgCode sets it and onFinish clears it.
     * changeLoginBtnColor reads null as "no countdown running".
     */
    private CountDownTimer mTimer;

    @Override
    protected int contentView() {
        return R.layout.act_bind_phone_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mIvLoginBtn = findViewById(R.id.iv_login_btn);
        mIvLoginBtn.setOnClickListener(this);
        mEtMobileNo = findViewById(R.id.et_mobile_no);
        mtvPhoneError = findViewById(R.id.tv_phone_error);
        mtvCodeError = findViewById(R.id.tv_code_error);
        mTvGetCodeBtn = findViewById(R.id.tv_getcode_btn);
        mTvGetCodeBtn.setOnClickListener(this);
        // Starts unclickable; changeLoginBtnColor makes it clickable once the number reaches 11
        // characters, or the presenter does so with changeViewStatus(11).
        mTvGetCodeBtn.setClickable(false);
        mEtCode = findViewById(R.id.et_code);

        mEtPwd = findViewById(R.id.pwd_et);
        mEtPwd.setHint("请输入至少6位数的字母+数字密码");
        mTvPwError = findViewById(R.id.tv_pw_error);
        mCheckCb = findViewById(R.id.check_cb);
        mRuleCb = findViewById(R.id.cb_agree_rule);
        mCheckCb.setOnCheckedChangeListener(this);
        mRuleCb.setOnCheckedChangeListener(this);
        // The agreement box stays disabled until changeLoginBtnColor sees a valid number and code,
        // or until the presenter sends changeViewStatus(10); no code here disables it again.
        mRuleCb.setEnabled(false);
        mActivity = (LoginActivity) getActivity();

        // The presenter gets this fragment and the activity here; setPresenter ignores any
        // presenter passed back later.
        mPresenter = new LoginPresenter(this, mActivity);

        // Only the number and code fields have watchers, so edits to the password field never
        // change the bind button's state.
        mEtMobileNo.addTextChangedListener(new EditChangedListener(mtvPhoneError, this));
        mEtCode.addTextChangedListener(new EditChangedListener(mtvCodeError, this));

        mEtMobileNo.setOnFocusChangeListener(this);
        mEtCode.setOnFocusChangeListener(this);
        mEtPwd.setOnFocusChangeListener(this);

    }

    @Override
    public void onClick(View v) {

        // Clicks from views other than these two buttons are ignored.
        switch (v.getId()) {
            case R.id.iv_login_btn:
                bindPhone();

                break;

            case R.id.tv_getcode_btn:
                getMsgCode();
                break;

        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        // Checks run in order and stop at the first failure, so one tap shows at most one error;
        // the password field is neither checked nor sent.
        if (!RegexUtils.isPhoneValid(getPhoneNumber())) {
            showPhoneError(View.VISIBLE, "手机号码格式有误");
        } else if (!RegexUtils.isMsgCodeValid(getMessageCode())) {
            showMsgCodeError(View.VISIBLE);
        } else {
            // The WeChat nickname, openid and unionid come from the WeChatInfoBean stored in App
            // at the moment of binding.
            WeChatInfoBean weChatInfo = App.getInstance().getWeChatInfo();
            mPresenter.bindPhone(getPhoneNumber(), weChatInfo.getNickName(),
                weChatInfo.getOpenid(), weChatInfo.getUnionid(), getMessageCode());
        }
    }

    private void getMsgCode() {

        // Made unclickable first, so taps during the countdown can't start a second timer or send
        // another request.
        mTvGetCodeBtn.setClickable(false);
        mEtCode.setEnabled(true);

        // The button stays unclickable until this timer finishes, and onDestroy cancels it.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String msgTimer = getResources().getString(R.string.msg_timer);
                // Integer division truncates, so 59500 ms left shows as 59 in the msg_timer
                // format.
                mTvGetCodeBtn.setText(String.format(msgTimer, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Clearing the field lets the next edit in changeLoginBtnColor make the code
                // button clickable again.
                mTimer = null;
                mTvGetCodeBtn.setText("获取验证码");
                mTvGetCodeBtn.setClickable(true);
            }
        }.start();

        // The request goes out after the timer has started, with type 1, the same value the
        // reset-password screen passes.
        mPresenter.getMsgCode(getPhoneNumber(), 1);
    }

    /**
     * Does nothing; the presenter is fixed in initView.
     */
    @Override
    public void setPresenter(LoginContract.Presenter presenter) {

    }

    /**
     * No loading indicator is shown on this screen, and none of the other presenter callbacks here
     * change the view.
     */
    @Override
    public void openLoading() {

    }

    @Override
    public void closeLoading() {

    }

    @Override
    public void showSuccessView() {

    }

    @Override
    public void showNetWorkView() {

    }

    /**
     * One listener serves two boxes. check_cb switches the password between plain and masked text;
     * cb_agree_rule recomputes whether the bind button is enabled, which needs the box ticked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_cb:
                if (isChecked) {
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the password after its display mode changes.
                mEtPwd.setSelection(mEtPwd.getEditableText().toString().length());
                break;

            case R.id.cb_agree_rule:
                // Ticking enables the bind button only if the number and code also pass; unticking
                // always disables it.
                if (isChecked && RegexUtils.isPhoneValid(getPhoneNumber())
                        && RegexUtils.isMsgCodeValid(getMessageCode())) {
                    mIvLoginBtn.setEnabled(true);
                } else {
                    mIvLoginBtn.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public String getNickName() {
        // This screen has no nickname field, so it returns null.
        return null;
    }

    @Override
    public String getPhoneNumber() {
        return mEtMobileNo.getText().toString();
    }

    @Override
    public String getMessageCode() {
        return mEtCode.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtPwd.getText().toString();
    }

    @Override
    public String getNewPassword() {
        return null;
    }

    @Override
    public void showNickError(int visible, String errorMsg) {

    }

    @Override
    public void showMsgCodeError(int visible) {
        mtvCodeError.setVisibility(visible);
    }

    @Override
    public void showPwdError(int visible) {
        // The text is always login_pw_err, whatever the failure.
        mTvPwError.setVisibility(visible);
        mTvPwError.setText(getString(R.string.login_pw_err));
    }

    @Override
    public void showPhoneError(int visible, String errorMsg) {
        mtvPhoneError.setVisibility(visible);
        // The text is set on every call, so callers that hide the error pass an empty string.
        mtvPhoneError.setText(errorMsg);
    }
    @Override
    public void changeViewStatus(int type) {
        // Type 10 enables the agreement box; type 11 makes the code button clickable and gives it
        // the color_666666 colour. Any other type does nothing.
        switch (type) {
            case 10:
                mRuleCb.setEnabled(true);
                break;

            case 11:
                mTvGetCodeBtn.setClickable(true);
                mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_666666));
                break;
        }

    }

    @Override
    public void succeed() {
    }

    @Override
    public void fail(int code, String errMsg) {
        // Every failure shows the same fixed dialog; code and errMsg are not displayed.
        showDialog();
    }

    @Override
    public void showCountDownTimer() {

    }

    /**
     * Only onTextChanged acts, and it re-evaluates both buttons after every character change.
     */
    private class EditChangedListener implements TextWatcher {

        private TextView et;
        private LoginContract.View mView;

        public EditChangedListener(TextView et, LoginContract.View view) {
            this.et = et;
            mView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeLoginBtnColor();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void showDialog() {
        // A one-button dialog with a failure icon. Unlike the reset screen's dialog, it has no
        // right-button listener, so the screen stays open.
        ZXDialogView.Builder builder = new ZXDialogView.Builder(mContext);
        ZXDialogView dialogView = builder.noShow(true).title("绑定失败")
                .content("手机号码已经被使用，请更换手机号码！").btnNum(1)
                .rightBtnTitle("确定")
                .titleIconGone(false)
                .titleIconRes(R.mipmap.login_popup_icon_fail)
                .build();
        dialogView.show();

    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus hides the field's error. Losing focus shows it only when the field is
        // non-empty and fails its check, so leaving an empty field shows nothing.
        switch (v.getId()) {
            case R.id.et_mobile_no:
                if(hasFocus) {
                    showPhoneError(View.GONE,"");
                } else if(getPhoneNumber().length()!=0&&!RegexUtils.isPhoneValid(getPhoneNumber())){
                    showPhoneError(View.VISIBLE,"手机号码格式有误");
                }
                break;
            // The password is checked on blur, although bindPhone never checks or sends it.
            case R.id.pwd_et:
                if(hasFocus) {
                    showPwdError(View.GONE);
                } else if(getPassword().length()!=0&&!RegexUtils.isPwdValid(getPassword())){
                    showPwdError(View.VISIBLE);
                }
                break;
            case R.id.et_code:
                if(hasFocus) {
                    showMsgCodeError(View.GONE);
                } else if (getMessageCode().length()!=0&&!RegexUtils.isMsgCodeValid(getMessageCode())){
                    showMsgCodeError(View.VISIBLE);
                }
                break;
        }
    }
    private void changeLoginBtnColor() {
        // Only checks the length, and not while the countdown runs; the code button is not
        // disabled again if the number later drops below 11 characters.
        if (getPhoneNumber().length() == 11 && mTimer == null) {
            mTvGetCodeBtn.setClickable(true);
            mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_666666));
        }

        // The bind button is enabled only when both fields are non-empty and pass their checks
        // and the agreement is ticked; once they pass, the agreement box is enabled.
        if (getPhoneNumber().length() == 0 || getMessageCode().length() == 0
                || !RegexUtils.isPhoneValid(getPhoneNumber())
                || !RegexUtils.isMsgCodeValid(getMessageCode())) {
            // This branch disables only the bind button. The agreement box stays enabled once it
            // has been enabled, even if the fields later stop passing.
            mIvLoginBtn.setEnabled(false);
        } else {
            mRuleCb.setEnabled(true);
            // Example: with a valid number and code but the box unticked, the button stays
            // disabled. Ticking the box then goes through onCheckedChanged, which checks both
            // fields again.
            mIvLoginBtn.setEnabled(mRuleCb.isChecked());
        }
    }

    /**
     * Cancelling the timer stops onTick from using resources after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
