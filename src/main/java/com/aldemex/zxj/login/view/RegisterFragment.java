/*
 * Runs a sign-up screen inside LoginActivity that collects a nickname, phone number, SMS code and
 * password, checks each with RegexUtils, and passes valid input to a LoginContract.Presenter,
 * which calls back through the view methods below. Every keystroke in any field re-decides whether
 * the get-code and register buttons are enabled, and focus changes show or hide each field's error
 * label. showCountDownTimer starts a 90-second lock on the get-code button, and the isCounting
 * flag stops typing from unlocking it early. The fragment registers with EventBus in initView and
 * unregisters in onDestroy. On success it records the logged-in state in memory and in
 * preferences, posts a LoginTypeEvent and finishes the activity.
 */
package com.aldemex.zxj.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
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
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.home.model.bean.MessageListBean;
import com.aldemex.zxj.login.presenter.LoginContract;
import com.aldemex.zxj.login.presenter.LoginPresenter;
import com.aldemex.zxj.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnFocusChangeListener, LoginContract.View {
    private EditText mEtMobileNo;
    private EditText mEtPwd;
    private EditText mEtCode;
    private CheckBox mCheckCb;
    private CheckBox mRuleCb;
    private TextView mTvGetCodeBtn;
    private TextView mIvLoginBtn;
    private String vfCode;
    private TextView mTvCodeError;
    private TextView mTvPwError;
    private TextView mTvPhoneError;
    /**
     * Starts true, so goRegister's agreement check passes until the rule checkbox is actually
     * unchecked; onCheckedChanged keeps it in step with mRuleCb.
     */
    private boolean isRuleChecked = true;
    private LoginActivity mActivity;
    private EditText mEtNickName;
    private TextView mTvNikeNameError;
    /**
     * Kept so onDestroy can cancel a countdown still running.
     */
    private CountDownTimer mTimer;
    /**
     * Set while the countdown runs; changeLoginBtnColor reads it so it leaves the get-code button
     * alone until onFinish clears it.
     */
    private boolean isCounting = false;
    private TextView mOnlineKnow;
    private LoginContract.Presenter mPresenter;

    @Override
    protected int contentView() {
        return R.layout.act_regist_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must stay paired with the unregister in onDestroy; EventBus needs the @Subscribe method
        // at the end of the class to accept this registration.
        EventBus.getDefault().register(this);

        initTitleBar(R.mipmap.owner_verification_icon_close, "", "登录");

        mTvGetCodeBtn = (TextView) findViewById(R.id.tv_getcode_btn);
        mTvGetCodeBtn.setOnClickListener(this);
        // Stays unclickable until changeLoginBtnColor sees a non-empty nickname and a valid phone,
        // or changeViewStatus(11) enables it.
        mTvGetCodeBtn.setClickable(false);
        mEtMobileNo = (EditText) findViewById(R.id.et_mobile_no);
        mEtPwd = (EditText) findViewById(R.id.pwd_et);
        mEtPwd.setHint("请输入至少6位数的字母+数字密码");
        mEtCode = (EditText) findViewById(R.id.et_code);

        mTvCodeError = (TextView) findViewById(R.id.tv_code_error);
        mTvPhoneError = (TextView) findViewById(R.id.tv_phone_error);
        mTvPwError = (TextView) findViewById(R.id.tv_pw_error);
        mCheckCb = (CheckBox) findViewById(R.id.check_cb);
        mRuleCb = (CheckBox) findViewById(R.id.cb_agree_rule);
        mCheckCb.setOnCheckedChangeListener(this);
        mRuleCb.setOnCheckedChangeListener(this);
        // Enabled only once changeLoginBtnColor finds every field valid, or through
        // changeViewStatus(10).
        mRuleCb.setEnabled(false);
        mIvLoginBtn = (TextView) findViewById(R.id.iv_login_btn);
        mIvLoginBtn.setText("注册");
        mIvLoginBtn.setOnClickListener(this);

        mEtNickName = (EditText) findViewById(R.id.et_nick_name);

        mTvNikeNameError = (TextView) findViewById(R.id.tv_nike_name_error);

        mOnlineKnow = (TextView) findViewById(R.id.online_know);

        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        mActivity = (LoginActivity) getActivity();
        // Built with this fragment as its view; setPresenter can replace it later.
        mPresenter = new LoginPresenter(this, mActivity);

        // Each watcher runs the same changeLoginBtnColor, so both buttons are re-evaluated
        // whichever field changes.
        mEtMobileNo.addTextChangedListener(new EditChangedListener(mEtMobileNo, this));
        mEtPwd.addTextChangedListener(new EditChangedListener(mEtPwd, this));
        mEtCode.addTextChangedListener(new EditChangedListener(mEtCode, this));
        mEtNickName.addTextChangedListener(new EditChangedListener(mEtCode, this));

        mEtMobileNo.setOnFocusChangeListener(this);
        mEtCode.setOnFocusChangeListener(this);
        mEtPwd.setOnFocusChangeListener(this);
        mEtNickName.setOnFocusChangeListener(this);

        mOnlineKnow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_login_btn:
                goRegister();
                break;
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.right_tv:
                openFragment(new PasswordLoginFragment(), R.id.login_container);
                break;
            case R.id.tv_getcode_btn:
                getMsgCode();
                break;
            case R.id.online_know:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "https://app.example/sem/applink/html/userInstruct.html");
                intent.putExtra("title", "在线须知");
                intent.putExtra("isbottom",true);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: an empty nickname together
     * with a bad phone reports only the nickname error.
     */
    private void goRegister() {
        String nickName = getNickName();
        String phoneNum = getPhoneNumber();
        String msgCode = getMessageCode();
        String pwd = getPassword();
        if (TextUtils.isEmpty(nickName)) {
            showNickError(View.VISIBLE, "昵称不能为空");
        } else if (!RegexUtils.isPhoneValid(phoneNum)) {
            showPhoneError(View.VISIBLE, "手机号码格式有误");
        } else if (!RegexUtils.isMsgCodeValid(msgCode)) {
            showMsgCodeError(View.VISIBLE);
        } else if (!RegexUtils.isPwdValid(pwd)) {
            showPwdError(View.VISIBLE);
        } else if (!isRuleChecked) {
            ToastUtils.showToast("请勾选协议", App.getInstance());
        } else {
            // Reached only when every field passes and the agreement flag is set; the result
            // arrives later through succeed or fail.
            mPresenter.register(phoneNum,msgCode,nickName,pwd);
        }
    }

    /**
     * Only the phone number is validated here, even though the button itself is enabled only when
     * a nickname is also present.
     */
    private void getMsgCode() {
        if (!RegexUtils.isPhoneValid(getPhoneNumber())) {
            showPhoneError(View.VISIBLE, "手机号码格式有误");
        } else {
            mPresenter.getMsgCode(getPhoneNumber(), 1);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_cb:
                if (isChecked) {
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the password after the show/hide
                // transformation is swapped.
                mEtPwd.setSelection(mEtPwd.getEditableText().toString().length());
                break;
            case R.id.cb_agree_rule:
                //设置注册按钮状态
                if (RegexUtils.isPhoneValid(getPhoneNumber()) && RegexUtils.isMsgCodeValid(getMessageCode())
                        && RegexUtils.isPwdValid(getPassword()) && !TextUtils.isEmpty(getNickName())) {
                    mIvLoginBtn.setEnabled(true);
                } else {
                    mIvLoginBtn.setEnabled(false);
                }
                isRuleChecked = isChecked;
                break;
            default:
                break;
        }
    }

    @Override
    public String getNickName() {
        return mEtNickName.getText().toString();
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

    /**
     * Registration has no new-password field, so null is returned.
     */
    @Override
    public String getNewPassword() {
        return null;
    }

    @Override
    public void showNickError(int visible, String errorMsg) {
        mTvNikeNameError.setVisibility(visible);
        mTvNikeNameError.setText(errorMsg);
    }

    @Override
    public void showMsgCodeError(int visible) {
        // Only toggles visibility; the label's text comes from the layout.
        mTvCodeError.setVisibility(visible);
    }

    @Override
    public void showPwdError(int visible) {
        mTvPwError.setVisibility(visible);
        mTvPwError.setText(getString(R.string.login_pw_err));
    }

    @Override
    public void showPhoneError(int visible, String errorMsg) {
        mTvPhoneError.setVisibility(visible);
        mTvPhoneError.setText(errorMsg);
    }

    @Override
    public void changeViewStatus(int type) {
        // Code 10 enables the agreement checkbox and code 11 unlocks get-code in its active color;
        // any other value is ignored.
        switch (type) {
            case 10:
                mRuleCb.setEnabled(true);
                break;
            case 11:
                mTvGetCodeBtn.setClickable(true);
                mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_666666));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick or onFinish calls from touching views of a destroyed
        // fragment.
        if (mTimer != null) {
            mTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gaining focus always hides that field's error. Losing focus shows it only for a non-empty,
     * invalid value, for example phone "123" shows the error but an empty phone does not; the
     * nickname is the exception and errors whenever it is empty.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_mobile_no:
                if (hasFocus) {
                    showPhoneError(View.GONE, "");
                } else {
                    if (getPhoneNumber().length() != 0 && !RegexUtils.isPhoneValid(getPhoneNumber())) {
                        showPhoneError(View.VISIBLE, "手机号码格式有误");
                    }
                }
                break;
            case R.id.et_nick_name:
                if (hasFocus) {
                    showNickError(View.GONE, "");
                } else {
                    if (TextUtils.isEmpty(getNickName())) {
                        showNickError(View.VISIBLE, "昵称不能为空");
                    }
                }
                break;
            case R.id.pwd_et:
                if (hasFocus) {
                    showPwdError(View.GONE);
                } else {
                    if (getPassword().length() != 0 && !RegexUtils.isPwdValid(getPassword())) {
                        showPwdError(View.VISIBLE);
                    }
                }
                break;
            case R.id.et_code:
                if (hasFocus) {
                    showMsgCodeError(View.GONE);
                } else {
                    if (getMessageCode().length() != 0 && !RegexUtils.isMsgCodeValid(getMessageCode())) {
                        showMsgCodeError(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void openLoading() {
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

    @Override
    public void succeed() {
        // Sets the in-memory flag and persists "islogin" in the "cache" preferences, so both the
        // running process and later launches treat the user as logged in.
        App.getInstance().isLogIn = true;
        SPUtils.getInstance("cache").put("islogin",true);
        // Posted before finish so subscribers learn of the login while this screen is closing.
        EventBus.getDefault().post(new LoginTypeEvent(1));
        mActivity.finish();
    }

    @Override
    public void fail(int code, String errMsg) {
        ToastUtils.showToast(errMsg,App.getInstance());
    }

    /**
     * Holds its field and view but ignores both; only onTextChanged acts, by rechecking both
     * buttons.
     */
    private class EditChangedListener implements TextWatcher {
        private TextView et;
        private LoginContract.View mView;

        public EditChangedListener(TextView et, LoginContract.View view) {
            this.et = et;
            this.mView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //设置获取验证码按钮状态
            changeLoginBtnColor();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    @Override
    public void showCountDownTimer() {
        // Locks the button at once and sets isCounting before the timer starts, so no text change
        // during the countdown can re-enable it.
        mTvGetCodeBtn.setClickable(false);
        isCounting = true;
        // Runs for 90000 ms with a tick every 1000 ms; each tick shows whole seconds left through
        // msg_timer, for example 45300 ms left gives 45.
        mTimer = new CountDownTimer(90000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                final String msgTimer = getResources().getString(R.string.msg_timer);
                mTvGetCodeBtn.setText(String.format(msgTimer, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Clears the lock, then applies the same nickname-and-phone rule as
                // changeLoginBtnColor, so the button comes back active only if those fields are
                // still valid, and restores the label.
                isCounting = false;
                if (TextUtils.isEmpty(getNickName())  || !RegexUtils.isPhoneValid(getPhoneNumber()) ) {
                    mTvGetCodeBtn.setClickable(false);
                    mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_bbbbbb));
                } else {
                    mTvGetCodeBtn.setClickable(true);
                    mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_666666));
                }
                mTvGetCodeBtn.setText("获取验证码");
            }
        }.start();
    }

    /**
     * Get-code branch: while isCounting is true nothing changes. Otherwise the button is active
     * only with a non-empty nickname and a valid phone.
     */
    private void changeLoginBtnColor() {
        //设置获取验证码按钮状态
        if (TextUtils.isEmpty(getNickName()) || !RegexUtils.isPhoneValid(getPhoneNumber()) || isCounting) {
            if (!isCounting) {
                mTvGetCodeBtn.setClickable(false);
                mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_bbbbbb));
            }
        } else {
            mTvGetCodeBtn.setClickable(true);
            mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_666666));
        }
        //设置注册按钮状态
        if (getPhoneNumber().length() != 0 && getMessageCode().length() != 0 && mRuleCb.isChecked() && getPassword().length() >= 6 && !TextUtils.isEmpty(getNickName())
                && RegexUtils.isPhoneValid(getPhoneNumber()) && RegexUtils.isMsgCodeValid(getMessageCode())) {
            // Once enabled here, the agreement checkbox is never disabled again by this method.
            mRuleCb.setEnabled(true);
            mIvLoginBtn.setEnabled(true);
        } else {
            mIvLoginBtn.setEnabled(false);
        }
    }

    /**
     * Any MessageListBean event posted while this fragment is registered is delivered here on the
     * main thread, and the empty body ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageListBean messageList) {

    }
}
