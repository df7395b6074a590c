/*
 * Resets a forgotten password from a phone number, an SMS code and a new password. It is the
 * LoginContract.View for a LoginPresenter that it creates. Each edit in the three fields re-runs
 * changeLoginBtnColor, which sets the code button's state and colour from the number's validity
 * and isCounting, and enables the submit button only when all three fields pass. The code button
 * only sends the request; the 90-second countdown starts when the presenter calls
 * showCountDownTimer. On success a dialog appears whose button finishes LoginActivity; on failure
 * the message is toasted and logged.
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
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.RegexUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.login.presenter.LoginContract;
import com.aldemex.zxj.login.presenter.LoginPresenter;
import com.aldemex.zxj.widget.ZXDialogView;

/**
 * Needs a LoginActivity host and an arguments Bundle, both read in initView.
 */
public class ForgetPasswordFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener
    ,View.OnFocusChangeListener,LoginContract.View{

    private TextView mIvLoginBtn;
    private EditText mEtMobileNo;
    private TextView mtvPhoneError;
    private EditText mEtCode;
    private TextView mtvCodeError;
    private TextView mTvGetCodeBtn;
    private CheckBox mCheckCb;
    private EditText mEtPwd;
    private TextView mTvPwError;
    private TextView mTvPwText;

    private LoginContract.Presenter mPresenter;
    private LoginActivity mActivity;
    /**
     * Picks the back target: 0 returns to PasswordLoginFragment, any other value returns to
     * MsgCodeLoginFragment.
     */
    private int from = -1;
    private CountDownTimer mTimer ;
    /**
     * True from showCountDownTimer until onFinish. While it is set, changeLoginBtnColor leaves the
     * code button's state and colour alone.
     */
    private boolean isCounting = false;

    @Override
    protected int contentView() {
        return R.layout.act_forgetpw_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // getArguments() must be non-null or this throws. A Bundle without the "from" key reads as
        // 0, which leads back to the password login.
        from = getArguments().getInt("from");
        initTitleBar(true, "");

        mIvLoginBtn = findViewById(R.id.iv_login_btn);
        mIvLoginBtn.setOnClickListener(this);
        mEtMobileNo = findViewById(R.id.et_mobile_no);
        mtvPhoneError = findViewById(R.id.tv_phone_error);

        mEtCode = findViewById(R.id.et_code);
        mtvCodeError = findViewById(R.id.tv_code_error);
        mTvGetCodeBtn = findViewById(R.id.tv_getcode_btn);
        mTvGetCodeBtn.setOnClickListener(this);
        // Starts unclickable; it becomes clickable once changeLoginBtnColor sees a valid number
        // and no countdown is running.
        mTvGetCodeBtn.setClickable(false);
        mCheckCb = findViewById(R.id.check_cb);
        mCheckCb.setOnCheckedChangeListener(this);

        mEtPwd = findViewById(R.id.pwd_et);
        mEtPwd.setHint("请输入至少6位数的字母+数字密码");
        mTvPwError = findViewById(R.id.tv_pw_error);
        mTvPwText = findViewById(R.id.tv_pw_text);
        mTvPwText.setText("新密码");
        mActivity = (LoginActivity) getActivity();
        mPresenter = new LoginPresenter(this, mActivity);

        // All three fields are watched, so the new password also gates the submit button.
        mEtMobileNo.addTextChangedListener(new EditChangedListener(mtvPhoneError));
        mEtPwd.addTextChangedListener(new EditChangedListener(mTvPwError));
        mEtCode.addTextChangedListener(new EditChangedListener(mtvCodeError));
        
        mEtMobileNo.setOnFocusChangeListener(this);
        mEtCode.setOnFocusChangeListener(this);
        mEtPwd.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_login_btn:
                resetPassword();
                break;

            case R.id.btn_left:
                // Replaces this screen in login_container with a fresh login fragment chosen by
                // from.
                openFragment(from==0?new PasswordLoginFragment():new MsgCodeLoginFragment(), R.id.login_container);
                break;

            case R.id.tv_getcode_btn:
                getMsgCode();
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // Checks run in order (number, then code, then new password) and stop at the first
        // failure, so one tap shows one error.
        if (!RegexUtils.isPhoneValid(getPhoneNumber())) {
            showPhoneError(View.VISIBLE,"手机号码格式有误");
        } else if (!RegexUtils.isMsgCodeValid(getMessageCode())) {
            showMsgCodeError(View.VISIBLE);
        } else if (!RegexUtils.isPwdValid(getNewPassword())) {
            showPwdError(View.VISIBLE);
        } else {
            // Sent only when all three checks pass; the result comes back through succeed or fail.
            mPresenter.resetPassword(getPhoneNumber(), getMessageCode(), getNewPassword());
        }
    }

    private void getMsgCode() {
        // The button is disabled and the countdown started only in showCountDownTimer, not here.
        mPresenter.getMsgCode(getPhoneNumber(),1);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Same rule as the other fields: focus hides the error, and blur shows it only for
        // non-empty input that fails its check. The password is read through getNewPassword.
        switch (v.getId()) {
            case R.id.et_mobile_no:
                if(hasFocus) {
                    showPhoneError(View.GONE,"");
                } else if(getPhoneNumber().length()!=0&&!RegexUtils.isPhoneValid(getPhoneNumber())){
                    showPhoneError(View.VISIBLE,"手机号码格式有误");
                }
                break;
            case R.id.pwd_et:
                if(hasFocus) {
                    showPwdError(View.GONE);
                } else if(getNewPassword().length()!=0&&!RegexUtils.isPwdValid(getNewPassword())){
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
    @Override
    public String getNickName() {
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
        // The password field on this screen is read through getNewPassword instead, so this
        // returns null.
        return null;
    }

    @Override
    public String getNewPassword() {
        return mEtPwd.getText().toString();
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
        mTvPwError.setVisibility(visible);
        // The text is always login_pw_err, whatever the failure.
        mTvPwError.setText(getString(R.string.login_pw_err));
    }

    @Override
    public void showPhoneError(int visible, String errorMsg) {
        mtvPhoneError.setVisibility(visible);
        mtvPhoneError.setText(errorMsg);
    }
    @Override
    public void changeViewStatus(int type) {
        // Only type 11 is handled, making the code button clickable in the color_666666 colour;
        // type 10 and every other type do nothing here.
        switch (type) {

            case 11:
                mTvGetCodeBtn.setClickable(true);
                mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_666666));
                break;
        }
    }

    @Override
    public void succeed() {
        // A successful reset only shows the dialog; showDialog wires its button to close the
        // activity.
        showDialog();
    }

    @Override
    public void fail(int code, String errMsg) {
        // Shows the server message to the user and logs it with the code.
        ToastUtils.showToast(errMsg, App.getInstance());
        LogUtils.e("PBL","errMsg="+errMsg+"\n code="+code);
    }

    @Override
    public void showCountDownTimer() {
        // The button is disabled and greyed before the timer starts. Setting isCounting stops
        // edits during the countdown from enabling it again.
        mTvGetCodeBtn.setClickable(false);
        mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_bbbbbb));

        isCounting = true;

        // Runs for 90 seconds with 1-second ticks; for example, 45200 ms left shows as 45.
        mTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String msgTimer = getResources().getString(R.string.msg_timer);
                mTvGetCodeBtn.setText(String.format(msgTimer,millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                isCounting = false;
                mTvGetCodeBtn.setText("获取验证码");
                // The button is re-enabled only if the number is still valid when the countdown
                // ends. Otherwise it stays grey until an edit makes the number valid.
                if(RegexUtils.isPhoneValid(getPhoneNumber())) {
                    mTvGetCodeBtn.setClickable(true);
                    mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_666666));
                } else {
                    mTvGetCodeBtn.setClickable(false);
                    mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_bbbbbb));
                }
            }
        }.start();
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only check_cb is registered with this listener, so there is no id check; the cursor is
        // then moved to the end of the text.
        if (isChecked) {
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mEtPwd.setSelection(mEtPwd.getEditableText().toString().length());
    }

    private void showDialog() {
        ZXDialogView.Builder builder = new ZXDialogView.Builder(mContext);
        ZXDialogView dialogView = builder.noShow(true).title("修改成功")
                .content("您已成功修改密码，请使用\n新密码登录万科在线家。").btnNum(1)
                .rightBtnTitle("确定")
                .titleIconGone(false)
                .build();
        dialogView.show();

        // The listener is attached after show(); tapping the button finishes LoginActivity, which
        // closes the whole login screen.
        dialogView.setOnRightBtnListener(new ZXDialogView.OnRightBtnListener() {
            @Override
            public void rightBtnClick() {
                mActivity.finish();
            }
        });
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {

    }

    @Override
    public void openLoading() {
        // Both loading callbacks pass through to the base class's showLoading and hiddenLoading.
        showLoading();
    }

    @Override
    public void closeLoading() {
        hiddenLoading();
    }

    @Override
    public void showSuccessView() {

    }

    @Override
    public void showNetWorkView() {

    }

    private class EditChangedListener implements TextWatcher {

        private TextView et;

        public EditChangedListener(TextView et) {
            this.et = et;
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

    private void changeLoginBtnColor() {

        // Example: a valid number with no countdown makes the button clickable in color_666666,
        // and an invalid one greys it out. During a countdown neither branch runs.
        if (RegexUtils.isPhoneValid(getPhoneNumber())&&!isCounting) {
            mTvGetCodeBtn.setClickable(true);
            mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_666666));
        } else if(!isCounting){
            mTvGetCodeBtn.setClickable(false);
            mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_bbbbbb));
        }

        // All three fields must be non-empty and pass their checks; this screen has no agreement
        // box.
        if (getPhoneNumber().length() == 0 || getMessageCode().length() == 0
                || getNewPassword().length() == 0 || !RegexUtils.isPhoneValid(getPhoneNumber())
                || !RegexUtils.isPwdValid(getNewPassword())
                || !RegexUtils.isMsgCodeValid(getMessageCode())) {
            mIvLoginBtn.setEnabled(false);
        } else {
            mIvLoginBtn.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the fragment is
        // destroyed.
        if(mTimer != null){
            mTimer.cancel();
        }
    }
}
