/*
 * Runs the password login screen. Phone and password are checked with RegexUtils and sent through
 * LoginPresenter to the password login endpoint. Text watchers rerun changeLoginBtnColor on every
 * edit, and focus changes show or hide each field's error. The fragment is subscribed to EventBus
 * from initView until onDestroy, and during that time a LoginTypeEvent with status 3 finishes the
 * host activity. WeChat login ignores taps within 2.5 seconds of the last accepted one, and unlike
 * the SMS screen it keeps the activity open.
 */
package com.aldemex.zxj.login.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseFragment;
import com.aldemex.xsxt.zxj.zxjlibrary.http.HTTPClientUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.util.RegexUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.login.presenter.LoginContract;
import com.aldemex.zxj.login.presenter.LoginPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordLoginFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener,
        LoginContract.View{
    private TextView mLoginWayBtn;
    private TextView mIvLoginBtn;
    private EditText mEtMobileNo;
    private CheckBox mCheckCb;
    private EditText mEtPwd;
    private TextView mTvForgotPwd;
    private ImageView mIvWeichatBtn;
    private TextView mTvPwError;
    private IWXAPI mApi;
    private TextView mtvPhoneError;
    private LoginActivity mActivity;
    /**
     * Time of the last accepted WeChat tap. It starts at 0, so the first tap passes the 2500 ms
     * check.
     */
    private long mLastClickTime;
    private LoginContract.Presenter mPresenter;

    @Override
    protected int contentView() {
        return R.layout.act_loginbypw_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, not onDestroyView, so events arrive as long as the
        // fragment instance lives.
        EventBus.getDefault().register(this);
        initTitleBar(R.mipmap.owner_verification_icon_close, "", "注册");
        mLoginWayBtn = (TextView) findViewById(R.id.tv_loginway_btn);
        mLoginWayBtn.setOnClickListener(this);
        mIvLoginBtn = (TextView) findViewById(R.id.iv_login_btn);
        mIvLoginBtn.setOnClickListener(this);
        mEtMobileNo = (EditText) findViewById(R.id.et_mobile_no);
        mtvPhoneError = (TextView) findViewById(R.id.tv_phone_error);
        // Checking the box shows the password in plain text and unchecking it masks it again; see
        // onCheckedChanged.
        mCheckCb = (CheckBox) findViewById(R.id.check_cb);
        mCheckCb.setOnCheckedChangeListener(this);
        mEtPwd = (EditText) findViewById(R.id.pwd_et);
        mTvPwError = (TextView) findViewById(R.id.tv_pw_error);
        mTvForgotPwd = (TextView) findViewById(R.id.tv_forgot_pwd);
        mTvForgotPwd.setOnClickListener(this);
        mIvWeichatBtn = (ImageView) findViewById(R.id.iv_weichat_btn);
        mIvWeichatBtn.setOnClickListener(this);

        mActivity = (LoginActivity) getActivity();
        // 绑定mPresenter与mView
        mPresenter = new LoginPresenter(this, mActivity);
        mEtMobileNo.addTextChangedListener(new EditChangedListener(mtvPhoneError, this));
        mEtPwd.addTextChangedListener(new EditChangedListener(mTvPwError, this));
        mEtMobileNo.setOnFocusChangeListener(this);
        mEtPwd.setOnFocusChangeListener(this);
        // Copies the app-wide UUID into the shared HTTP client before any request can start from
        // this screen.
        HTTPClientUtil.getInstance().setUUID(App.getInstance().getUuid());
        //微信登录初始化
        mApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //选中,显示密码
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //未选中,隐藏密码
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // After the transformation changes, the cursor is placed after the last character; for an
        // 8-character password that is position 8.
        mEtPwd.setSelection(mEtPwd.getEditableText().toString().length());
    }


    @Override
    public void onClick(View v) {
        // The click goes to BaseFragment first, and then this screen's own ids are handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_login_btn:
                doLogin();
                break;
            case R.id.tv_loginway_btn:
                openFragment(new MsgCodeLoginFragment(),R.id.login_container);
                break;
            case R.id.tv_forgot_pwd:
                ForgetPasswordFragment pwdFragment = new ForgetPasswordFragment();
                Bundle bundle = new Bundle();
                // Passes 0 under "from"; the SMS screen passes 1 under the same key.
                bundle.putInt("from",0);
                pwdFragment.setArguments(bundle);
                openFragment(pwdFragment,R.id.login_container);
                break;
            case R.id.iv_weichat_btn:
                // 防止重复点击
                if(System.currentTimeMillis() - mLastClickTime < 2500 ) {
                    return ;
                }
                mLastClickTime = System.currentTimeMillis();

                // The tap time is already recorded at this point, so a second tap within 2500 ms
                // is ignored even after this toast.
                if (!mApi.isWXAppInstalled()) {
                            ToastUtils.showToast("请先安装微信，才能使用微信登录在线家。", App.getInstance());
                            return;
                        }
                        // Sends the auth request but does not finish the activity.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "app_wechat";
                        mApi.sendReq(req);
                break;
            case R.id.btn_left:
                mActivity.finish();
                break;
            case R.id.right_tv:
                openFragment(new RegisterFragment(),R.id.login_container);
                break;
        }
    }


    /**
     * Checks the phone first and the password second, and shows only the first error. Only when
     * both pass does it call login with the phone, the password, nulls for the unused fields, and
     * type 0.
     */
    public void doLogin() {
        if (!RegexUtils.isPhoneValid(getPhoneNumber())) {
            showPhoneError(View.VISIBLE, "手机号码格式有误");
        } else if (!RegexUtils.isPwdValid(getPassword())) {
            showPwdError(View.VISIBLE);
        } else {
            mPresenter.login("https://api.example/mobile/api/login/loginByPwd", getPhoneNumber(), getPassword(), null,
                    null, null, 0);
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

    /**
     * No code, nickname or new-password field exists on this screen, so these getters return null.
     */
    @Override
    public String getMessageCode() {
        return null;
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

    }

    /**
     * Sets the login_pw_err text even when hiding the error, so the text is in place whenever it
     * becomes visible.
     */
    @Override
    public void showPwdError(int visible) {
        mTvPwError.setVisibility(visible);
        mTvPwError.setText(getString(R.string.login_pw_err));
    }

    @Override
    public void showPhoneError(int visible, String errorMsg) {
        mtvPhoneError.setVisibility(visible);
        mtvPhoneError.setText(errorMsg);
    }

    /**
     * This screen has no get-code button, so changeViewStatus and showCountDownTimer are empty.
     */
    @Override
    public void changeViewStatus(int type) {

    }

    /**
     * Same rule as the SMS screen: focus hides the error, and leaving a non-empty invalid field
     * shows it.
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
            case R.id.pwd_et:
                if (hasFocus) {
                    showPwdError(View.GONE);
                } else {
                    if (getPassword().length() != 0 && !RegexUtils.isPwdValid(getPassword())) {
                        showPwdError(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Replaces the presenter created in initView.
     */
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

    /**
     * Posts LoginTypeEvent(1) while this fragment is still subscribed; onLoginChangedEvent ignores
     * that value, and this method finishes the activity itself.
     */
    @Override
    public void succeed() {
        App.getInstance().isLogIn = true;
        SPUtils.getInstance("cache").put("islogin", true);
        EventBus.getDefault().post(new LoginTypeEvent(1));
        mActivity.finish();
    }

    /**
     * Runs on the main thread. Only status 3 finishes the activity; every other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChangedEvent(LoginTypeEvent event) {
        if (event.getLoginStatus() == 3) {
            mActivity.finish();
        }
    }

    @Override
    public void fail(int code, String errMsg) {
        ToastUtils.showToast(errMsg, App.getInstance());
    }

    @Override
    public void showCountDownTimer() {

    }

    /**
     * The stored constructor arguments are not read; every text change just reruns
     * changeLoginBtnColor.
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
     * Empty fields fail the length checks before any regex runs. The button is enabled only when
     * both the phone and the password pass their patterns.
     */
    private void changeLoginBtnColor() {
        if (getPhoneNumber().length() == 0 || getPassword().length() == 0
                || !RegexUtils.isPhoneValid(getPhoneNumber()) || !RegexUtils.isPwdValid(getPassword())) {
            mIvLoginBtn.setEnabled(false);

        } else {
            mIvLoginBtn.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
