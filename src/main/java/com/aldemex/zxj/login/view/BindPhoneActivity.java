/*
 * Screen that binds a phone number to the WeChat account fetched during login. The user enters a
 * number and an SMS code, requests the code, ticks the agreement and taps bind. Text watchers and
 * focus changes validate the fields and switch the code and bind buttons. The presenter sends the
 * requests and calls back into this view. On code success the view shows a 90-second resend
 * countdown; on bind success it posts login events, records the logged-in state and closes.
 */
package com.aldemex.zxj.login.view;

import android.content.Intent;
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

import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.RegexUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.login.model.bean.WeChatInfoBean;
import com.aldemex.zxj.login.presenter.LoginContract;
import com.aldemex.zxj.login.presenter.LoginPresenter;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.ZXDialogView;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机
 */

public class BindPhoneActivity extends BaseFragAct implements LoginContract.View, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

    private TextView mtvPhoneError;
    private TextView mtvCodeError;
    private LoginContract.Presenter mPresenter;
    private EditText mEtMobileNo;
    private EditText mEtCode;
    private EditText mEtPwd;
    private TextView mTvPwError;
    private CheckBox mCheckCb;
    private TextView mOnlineKnow;
    private CheckBox mRuleCb;
    private TextView mIvLoginBtn;
    private TextView mTvGetCodeBtn;
    /**
     * Mirrors the agreement checkbox. It starts true, so binding is allowed until the box is
     * actively unchecked.
     */
    private boolean isChecked = true;

    /**
     * Non-null only while a resend countdown runs; changeLoginBtnColor reads it to keep the code
     * button locked during the countdown.
     */
    private CountDownTimer mTimer;

    @Override
    protected int contentView() {   
        return R.layout.act_bind_phone_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "");
        initTitleBarLine(false);
        mIvLoginBtn = (TextView) findViewById(R.id.iv_login_btn);
        mIvLoginBtn.setText("绑定");
        mIvLoginBtn.setOnClickListener(this);

        mEtMobileNo = (EditText) findViewById(R.id.et_mobile_no);
        mtvPhoneError = (TextView) findViewById(R.id.tv_phone_error);
        mtvCodeError = (TextView) findViewById(R.id.tv_code_error);

        mTvGetCodeBtn = (TextView) findViewById(R.id.tv_getcode_btn);
        mTvGetCodeBtn.setOnClickListener(this);
        // The code button stays unclickable until the number reaches 11 characters or
        // changeViewStatus(11) unlocks it.
        mTvGetCodeBtn.setClickable(false);

        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtPwd = (EditText) findViewById(R.id.pwd_et);
        mEtPwd.setHint("请输入至少6位数的字母+数字密码");

        mTvPwError = (TextView) findViewById(R.id.tv_pw_error);
        mOnlineKnow = (TextView) findViewById(R.id.online_know);
        mOnlineKnow.setOnClickListener(this);
        mCheckCb = (CheckBox) findViewById(R.id.check_cb);
        mRuleCb = (CheckBox) findViewById(R.id.cb_agree_rule);
        mCheckCb.setOnCheckedChangeListener(this);
        mRuleCb.setOnCheckedChangeListener(this);
        // The agreement box stays locked until both fields are valid or changeViewStatus(10)
        // unlocks it.
        mRuleCb.setEnabled(false);

        // This screen is both the view and the context. Its setPresenter is empty, so the
        // presenter is kept by this assignment.
        mPresenter = new LoginPresenter(this, this);

        // Both watchers rerun changeLoginBtnColor on every keystroke in the number or code field.
        mEtMobileNo.addTextChangedListener(new EditChangedListener(mtvPhoneError, this));
        mEtCode.addTextChangedListener(new EditChangedListener(mtvCodeError, this));

        mEtMobileNo.setOnFocusChangeListener(this);
        mEtCode.setOnFocusChangeListener(this);
        // The password field only gets focus validation; bindPhone never reads it.
        mEtPwd.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_btn://绑定
                bindPhone();
                break;

            case R.id.tv_getcode_btn://获取验证码
                getMsgCode();
                break;

            case R.id.online_know://在线须知
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "https://life.example/sem/applink/html/userInstruct.html");
                intent.putExtra("title", "在线须知");
                intent.putExtra("isbottom", true);
                startActivity(intent);
                //切换动画
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem: number format, then code format,
     * then agreement. Example: a valid number with an empty code shows only the code error, and
     * the agreement is not checked.
     */
    private void bindPhone() {
        if (!RegexUtils.isPhoneValid(getPhoneNumber())) {
            showPhoneError(View.VISIBLE, "手机号码格式有误");
        } else if (!RegexUtils.isMsgCodeValid(getMessageCode())) {
            showMsgCodeError(View.VISIBLE);
        } else if (!isChecked) {
            ToastUtils.showToast("请勾选协议", App.getInstance());
        } else {
            // The WeChat profile must already be stored in App by the presenter's getWeChatInfo
            // success. The nickname sent is WeChat's, since getNickName here returns null.
            WeChatInfoBean weChatInfoBean = App.getInstance().getWeChatInfo();
            mPresenter.bindPhone(getPhoneNumber(), weChatInfoBean.getNickName(), weChatInfoBean.getOpenid(),
                    weChatInfoBean.getUnionid(), getMessageCode());
        }
    }

    private void getMsgCode() {
        // No check on the number here; the button is only clickable after changeLoginBtnColor or
        // changeViewStatus allow it. Scene 1 is passed through unchanged.
        mPresenter.getMsgCode(getPhoneNumber(), 1);
    }

    /**
     * The parameter shadows the isChecked field; only the agreement branch writes the field,
     * through this.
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
                // Places the cursor after the last character once the transformation changes.
                mEtPwd.setSelection(mEtPwd.getEditableText().toString().length());
                break;

            case R.id.cb_agree_rule:
                // Enables bind only when both fields are valid, whether the box was checked or
                // unchecked. An unchecked box is caught later by the isChecked test in bindPhone.
                if (RegexUtils.isPhoneValid(getPhoneNumber()) &&
                        RegexUtils.isMsgCodeValid(getMessageCode())) {
                    mIvLoginBtn.setEnabled(true);
                } else {
                    mIvLoginBtn.setEnabled(false);
                }
                this.isChecked = isChecked;
                break;
        }
    }


    @Override
    public void setPresenter(LoginContract.Presenter presenter) {

    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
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
        mTvPwError.setVisibility(visible);
        // Always shows the fixed resource message, whatever the cause.
        mTvPwError.setText(getString(R.string.login_pw_err));
    }

    @Override
    public void showPhoneError(int visible, String errorMsg) {
        mtvPhoneError.setVisibility(visible);
        mtvPhoneError.setText(errorMsg);
    }

    @Override
    public void changeViewStatus(int type) {
        // 10 unlocks the agreement box, and 11 makes the code button clickable with the active
        // colour; other values do nothing.
        switch (type) {
            case 10://允许勾选协议
                mRuleCb.setEnabled(true);
                break;

            case 11://获取验证码
                mTvGetCodeBtn.setClickable(true);
                mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(this, R.color.color_666666));
                break;
        }
    }
    /**
     * Posts LoginTypeEvent 1 then 3, sets the in-memory and cached logged-in flags, then closes
     * the screen.
     */
    @Override
    public void succeed() {
        LogUtils.e("PBL","绑定成功就相当于登录成功");
        EventBus.getDefault().post(new LoginTypeEvent(1));
        EventBus.getDefault().post(new LoginTypeEvent(3));
        App.getInstance().isLogIn = true;
        SPUtils.getInstance("cache").put("islogin", true);
        finish();
    }

    @Override
    public void fail(int code, String errMsg) {
        // Only the message is shown; the code is ignored.
        ToastUtils.showToast(errMsg, App.getInstance());
    }

    @Override
    public void showCountDownTimer() {
        // Locks the code button before starting, so a second tap during the countdown does
        // nothing.
        mTvGetCodeBtn.setClickable(false);
        // A 90 s countdown that ticks every 1 s. The label shows the whole seconds left through
        // msg_timer; for example, 45300 ms left formats as 45.
        mTimer = new CountDownTimer(1000 * 90, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String msgTimer = getResources().getString(R.string.msg_timer);
                mTvGetCodeBtn.setText(String.format(msgTimer, (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Clearing the reference lets changeLoginBtnColor unlock the button again on later
                // edits.
                mTimer = null;
                mTvGetCodeBtn.setText("获取验证码");
                mTvGetCodeBtn.setClickable(true);
            }
        }.start();
    }

    /**
     * Inner watcher shared by the number and code fields; only onTextChanged acts.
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
            // 切换登录按钮颜色
            changeLoginBtnColor();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update the button after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
    private void changeLoginBtnColor() {
        // Length 11 only enables the code button, not while the countdown runs, and it is never
        // disabled again if the number gets shorter.
        if (getPhoneNumber().length() == 11 && mTimer == null) {
            mTvGetCodeBtn.setClickable(true);
            mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(this, R.color.color_666666));
        }
        // Bind is enabled only when both fields are non-empty and pass their regex checks. Once
        // this enables the agreement box, it stays enabled even if the fields later become
        // invalid.
        if (getPhoneNumber().length() != 0 && getMessageCode().length() != 0
                && RegexUtils.isPhoneValid(getPhoneNumber())
                && RegexUtils.isMsgCodeValid(getMessageCode())
                ) {
            mRuleCb.setEnabled(true);
            mIvLoginBtn.setEnabled(true);
        } else {
            mIvLoginBtn.setEnabled(false);
        }
    }

    private void showDialog() {
        // Not called.
        ZXDialogView.Builder builder = new ZXDialogView.Builder(mContext);
        ZXDialogView dialogView = builder.noShow(true)
                .title("绑定失败")
                .content("手机号码已经被使用，请更换手机号码！")
                .btnNum(1)
                .rightBtnTitle("确定")
                .titleIconGone(false)
                .titleIconRes(R.mipmap.login_popup_icon_fail)
                .build();
        dialogView.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus hides that field's error. Losing focus shows it only when the field is
        // non-empty and invalid, so leaving a field blank shows nothing.
        switch (v.getId()) {
            case R.id.et_mobile_no:
                if (hasFocus) {
                    showPhoneError(View.GONE, "");
                } else if (getPhoneNumber().length() != 0 && !RegexUtils.isPhoneValid(getPhoneNumber())) {
                    showPhoneError(View.VISIBLE, "手机号码格式有误");
                }
                break;
            case R.id.pwd_et:
                if (hasFocus) {
                    showPwdError(View.GONE);
                } else if (getPassword().length() != 0 && !RegexUtils.isPwdValid(getPassword())) {
                    showPwdError(View.VISIBLE);
                }
                break;
            case R.id.et_code:
                if (hasFocus) {
                    showMsgCodeError(View.GONE);
                } else if (getMessageCode().length() != 0 && !RegexUtils.isMsgCodeValid(getMessageCode())) {
                    showMsgCodeError(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The loading hooks are empty, so the presenter's open and close calls have no visible effect
     * on this screen.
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
}
