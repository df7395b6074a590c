/*
 * Runs the SMS-code login screen. The user types a phone number, asks LoginPresenter for a code,
 * and then sends the phone and code to the SMS login endpoint. Each edit to either field goes
 * through EditChangedListener to changeLoginBtnColor, which sets the state of both buttons. The
 * presenter answers through the LoginContract.View callbacks, such as changeViewStatus,
 * showCountDownTimer, succeed and fail. The isCounting flag is shared by the countdown timer and
 * changeLoginBtnColor, so typing during a countdown cannot unlock the get-code button.
 */
package com.aldemex.zxj.login.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseFragment;
import com.aldemex.xsxt.zxj.zxjlibrary.util.RegexUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.login.presenter.LoginContract;
import com.aldemex.zxj.login.presenter.LoginPresenter;

import org.greenrobot.eventbus.EventBus;

public class MsgCodeLoginFragment extends BaseFragment implements
        View.OnFocusChangeListener,
        LoginContract.View {
    /**
     * Created in showCountDownTimer and kept here so onDestroy can cancel it.
     */
    private CountDownTimer mTimer;
    private TextView mLoginWayBtn;
    private TextView mIvLoginBtn;
    private EditText mEtMobileNo;
    private EditText mEtCode;
    private TextView mTvGetCodeBtn;
    private TextView mTvForgotPwd;
    private ImageView mIvWeichatBtn;
    private IWXAPI mApi;
    private TextView mtvCodeError;
    private TextView mtvPhoneError;
    private LoginActivity mActivity;
    /**
     * Set in showCountDownTimer and cleared in the timer's onFinish; while it is true,
     * changeLoginBtnColor leaves the get-code button unchanged.
     */
    private boolean isCounting;
    private LoginContract.Presenter mPresenter;

    @Override
    protected int contentView() {
        return R.layout.act_loginbycode_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(R.mipmap.owner_verification_icon_close, "", "注册");
        mLoginWayBtn = (TextView) findViewById(R.id.tv_loginway_btn);
        mLoginWayBtn.setOnClickListener(this);
        mIvLoginBtn = (TextView) findViewById(R.id.iv_login_btn);
        mIvLoginBtn.setOnClickListener(this);
        mEtMobileNo = (EditText) findViewById(R.id.et_mobile_no);
        mtvPhoneError = (TextView) findViewById(R.id.tv_phone_error);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mtvCodeError = (TextView) findViewById(R.id.tv_code_error);
        mTvGetCodeBtn = (TextView) findViewById(R.id.tv_getcode_btn);
        mTvGetCodeBtn.setOnClickListener(this);
        // The get-code button starts unclickable and is unlocked by changeLoginBtnColor,
        // changeViewStatus(11) or the timer's onFinish.
        mTvGetCodeBtn.setClickable(false);
        mTvForgotPwd = (TextView) findViewById(R.id.tv_forgot_pwd);
        mTvForgotPwd.setOnClickListener(this);
        mIvWeichatBtn = (ImageView) findViewById(R.id.iv_weichat_btn);
        mIvWeichatBtn.setOnClickListener(this);

        mLoginWayBtn.setText("密码登录");

        // The cast requires the host to be a LoginActivity; the same instance is handed to the
        // presenter and finished after login or a WeChat request.
        mActivity = (LoginActivity) getActivity();
        // 绑定mPresenter与mView
        mPresenter = new LoginPresenter(this, mActivity);

        // Both fields use the same watcher, because any edit can change whether either button
        // should be active.
        mEtMobileNo.addTextChangedListener(new EditChangedListener(mtvPhoneError, this));
        mEtCode.addTextChangedListener(new EditChangedListener(mtvCodeError, this));
        mEtMobileNo.setOnFocusChangeListener(this);
        mEtCode.setOnFocusChangeListener(this);
        //微信登录初始化
        mApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_btn:
                doLogin();
                break;
            case R.id.tv_loginway_btn:
                // The password screen replaces this one in the same login_container.
                openFragment(new PasswordLoginFragment(),R.id.login_container);
                break;
            case R.id.tv_forgot_pwd:
                ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
                Bundle bundle = new Bundle();
                // Passes 1 under the key "from"; PasswordLoginFragment passes 0 under the same
                // key.
                bundle.putInt("from",1);
                forgetPasswordFragment.setArguments(bundle);
                openFragment(forgetPasswordFragment,R.id.login_container);
                break;
            case R.id.iv_weichat_btn:
                 // If WeChat is missing, only a toast is shown and the activity stays open.
                 if (!mApi.isWXAppInstalled()) {
                            ToastUtils.showToast("请先安装微信，才能使用微信登录在线家。", App.getInstance());
                            return;
                        }
                        // Asks for the snsapi_userinfo scope with a fixed state string, then
                        // finishes the activity without waiting for a response.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "app_wechat";
                        mApi.sendReq(req);
                        mActivity.finish();
                break;
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.right_tv:
                openFragment(new RegisterFragment(),R.id.login_container);
                break;
            case R.id.tv_getcode_btn:
                getMsgCode();
                break;
        }
    }


    /**
     * Checks the phone first and the code second, and shows only the first error it finds. For
     * example, a valid phone with a bad code shows the code error and sends nothing. Only when
     * both pass does it call login with the phone, the code, nulls for the unused fields, and type
     * 1.
     */
    public void doLogin() {
        if (!RegexUtils.isPhoneValid(getPhoneNumber())) {
            showPhoneError(View.VISIBLE, "手机号码格式有误");
        } else if (!RegexUtils.isMsgCodeValid(getMessageCode())) {
            showMsgCodeError(View.VISIBLE);
        } else {
            mPresenter.login("https://api.example/mobile/api/login/loginBySms", getPhoneNumber(), null, getMessageCode(),
                    null, null, 1);
        }
    }

    /**
     * This screen has no nickname, password or new-password field, so these getters return null
     * and the matching error hooks are empty.
     */
    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public String getPhoneNumber() {
        // Returns the raw text without trimming, so spaces reach the regex checks and the request.
        return mEtMobileNo.getText().toString();
    }

    @Override
    public String getMessageCode() {
        return mEtCode.getText().toString();
    }

    @Override
    public String getPassword() {
        return null;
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

    }

    @Override
    public void showPhoneError(int visible, String errorMsg) {
        mtvPhoneError.setVisibility(visible);
        mtvPhoneError.setText(errorMsg);
    }

    /**
     * Only type 11 is handled; it unlocks the get-code button and sets its colour to color_666666.
     * Any other value does nothing.
     */
    @Override
    public void changeViewStatus(int type) {
        switch (type) {
            case 11:
                mTvGetCodeBtn.setClickable(true);
                mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity, R.color.color_666666));
                break;
        }
    }

    /**
     * Does no validation of its own; it relies on the button being clickable only in the cases
     * listed for the button's setup.
     */
    private void getMsgCode() {
        mPresenter.getMsgCode(getPhoneNumber(),1);
    }

    /**
     * The constructor arguments are stored but not read; onTextChanged just reruns
     * changeLoginBtnColor for the whole form.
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


    /**
     * Gaining focus hides that field's error. Losing focus shows the error only if the field is
     * non-empty and fails its regex, so leaving an empty field shows nothing.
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
        // Records the login in memory and in the "cache" preferences, then posts LoginTypeEvent(1)
        // before finishing the activity.
        App.getInstance().isLogIn = true;
        SPUtils.getInstance("cache").put("islogin", true);
        EventBus.getDefault().post(new LoginTypeEvent(1));
        mActivity.finish();
    }

    @Override
    public void fail(int code, String errMsg) {
        ToastUtils.showToast(errMsg, App.getInstance());
    }

    /**
     * Locks the button and sets isCounting before the timer starts, so that a text change arriving
     * during the countdown cannot unlock it.
     */
    @Override
    public void showCountDownTimer() {
        mTvGetCodeBtn.setClickable(false);
        mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity,R.color.color_bbbbbb));
        isCounting = true;
        //总倒计时为90秒，计时间隔为一秒
        mTimer = new CountDownTimer(90 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String msgTimer = getResources().getString(R.string.msg_timer);
                mTvGetCodeBtn.setText(String.format(msgTimer, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Applies the same phone check as changeLoginBtnColor, because the number may have
                // been edited during the countdown.
                isCounting = false;
                mTvGetCodeBtn.setText("获取验证码");
                if (RegexUtils.isPhoneValid(getPhoneNumber())) {
                    mTvGetCodeBtn.setClickable(true);
                    mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity,R.color.color_666666));
                } else {
                    mTvGetCodeBtn.setClickable(false);
                    mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity,R.color.color_bbbbbb));
                }
            }
        }.start();
    }

    /**
     * The method has two independent parts. First, when no countdown is running, the get-code
     * button follows phone validity; during a countdown neither branch runs. Second, the login
     * button is enabled only when both fields are non-empty and pass their regexes. For example, a
     * valid phone with an empty code and no countdown makes get-code clickable and leaves login
     * disabled.
     */
    private void changeLoginBtnColor() {
        if (RegexUtils.isPhoneValid(getPhoneNumber()) && !isCounting) {
            mTvGetCodeBtn.setClickable(true);
            mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity,R.color.color_666666));
        } else if (!isCounting) {
            mTvGetCodeBtn.setClickable(false);
            mTvGetCodeBtn.setTextColor(ViewUtil.getResourceColor(mActivity,R.color.color_bbbbbb));
        }
        if (getPhoneNumber().length() == 0 || getMessageCode().length() == 0
                || !RegexUtils.isPhoneValid(getPhoneNumber()) || !RegexUtils.isMsgCodeValid(getMessageCode())) {
            mIvLoginBtn.setEnabled(false);
        } else {
            mIvLoginBtn.setEnabled(true);
        }
    }

    /**
     * Cancelling stops further onTick and onFinish calls, which would otherwise keep calling
     * getResources and touching views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
