/*
 * Runs the change-password screen, where three password fields each have a checkbox that shows or
 * masks its text. The confirm button goes through a 300 ms debounce to UpdataPswPresenter, which
 * holds this activity as its IUpdataView. The presenter reaches the trimmed field values through
 * the getters and gets updataSuccess or updataFailed as callbacks. A shared TextWatcher clears the
 * error label and colours whenever any field is edited. The activity registers with EventBus in
 * initView and unregisters in onDestroy, so both calls must stay paired.
 */
package com.aldemex.zxj.my.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.aldemex.xsxt.zxj.zxjlibrary.util.ActivityUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.bean.myfrg.AttenBean;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.my.iview.IUpdataView;
import com.aldemex.zxj.my.presenter.UpdataPswPresenter;
import com.aldemex.zxj.widget.ZXDialogView;

import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdatePasswdAct extends BaseFragAct implements IUpdataView {

    private EditText mOldPwEt;
    private EditText mNEWPwEt;
    private EditText mConfirmPwEt;
    private CheckBox mNewPwCb;
    private CheckBox mOldPwCb;
    private CheckBox mConfirmPwCb;
    private TextView mTvConfirmBtn;
    private long mLastClickTime;
    private TextView mTvPwError;
    private UpdataPswPresenter mPswPresenter;
    private boolean isShowError = false;
    private String error;

    @Override
    protected int contentView() {
        return R.layout.act_update_passwd_layout;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration happens first so the subscriber is live for the whole screen; onDestroy is
        // the only matching unregister.
        EventBus.getDefault().register(this);
        initTitleBar(true, "修改密码");

        mOldPwEt = (EditText) findViewById(R.id.old_pw_et);
        mNEWPwEt = (EditText) findViewById(R.id.pw_new_et);
        mConfirmPwEt = (EditText) findViewById(R.id.confirm_pw_et);

        mNewPwCb = (CheckBox) findViewById(R.id.pw_new_cb);
        mOldPwCb = (CheckBox) findViewById(R.id.old_pw_cb);
        mConfirmPwCb = (CheckBox) findViewById(R.id.confirm_pw_cb);

        mTvConfirmBtn = (TextView) findViewById(R.id.tv_confirm_btn);
        // Taps on the confirm button are routed to onClick below, where they pass the debounce
        // first.
        mTvConfirmBtn.setOnClickListener(this);

        mTvPwError = (TextView) findViewById(R.id.act_updata_psw_error);

        // The presenter receives this activity as its view; onDestroy calls its unsubscrible when
        // the screen closes.
        mPswPresenter = new UpdataPswPresenter(this);
        // Must run after every findViewById above, because the listeners it installs dereference
        // these fields.
        initEvent();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // Debounce: a second tap within 300 ms of the last accepted one is ignored, so a double
        // tap cannot send two password-change requests. The first click always passes, since
        // mLastClickTime starts at 0.
        if (System.currentTimeMillis() - mLastClickTime < 300) {
            return;
        } else {
            mLastClickTime = System.currentTimeMillis();
        }

        switch (v.getId()) {

            case R.id.tv_confirm_btn:
                // The presenter holds this activity as its IUpdataView, whose getters below expose
                // the three trimmed field values.
                mPswPresenter.upDataPsw();
                break;

        }
    }

    private void initEvent() {
        mOldPwCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeState(isChecked, mOldPwEt);
            }
        });

        mNewPwCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeState(isChecked, mNEWPwEt);
            }
        });

        mConfirmPwCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeState(isChecked, mConfirmPwEt);
            }
        });

        // Each field gets its own watcher instance, but all three reset the same shared error
        // state, so editing any field clears a failure shown for another.
        mNEWPwEt.addTextChangedListener(new UpdatePwEditTextWatcher());
        mOldPwEt.addTextChangedListener(new UpdatePwEditTextWatcher());
        mConfirmPwEt.addTextChangedListener(new UpdatePwEditTextWatcher());
    }

    /**
     * A checked box shows the text plainly; an unchecked box masks it with dots.
     */
    private void changeState(boolean isChecked, EditText editText) {
        if (isChecked) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor to the end of the current text after the display mode changes, so
        // further typing appends.
        editText.setSelection(editText.getEditableText().toString().length());
    }

    @Override
    public String getOldPsw() {
        // Leading and trailing spaces are dropped before the presenter sees the value, e.g. " abc1
        // " becomes "abc1"; the other two getters do the same.
        return mOldPwEt.getText().toString().trim();
    }

    @Override
    public String getNewPsw() {
        return mNEWPwEt.getText().toString().trim();
    }

    @Override
    public String getNewOkPsw() {
        return mConfirmPwEt.getText().toString().trim();
    }

    @Override
    public void updataSuccess() {
        // The success dialog has a single button and is built with back-key interception and
        // noShow set.
        ZXDialogView.Builder builder = new ZXDialogView.Builder(mContext);
        ZXDialogView dialogView = builder
                .noShow(true)
                .isInterceBackKey(true)
                .title("修改成功")
                .content("密码修改成功\n你需要重新登录示例家APP")
                .btnNum(1)
                .rightBtnTitle("确定")
                .build();

        dialogView.setOnRightBtnListener(new ZXDialogView.OnRightBtnListener() {
            @Override
            public void rightBtnClick() {
                // LoginActivity is started before ZXDialogView.loginOut is handed this activity.
                ActivityUtils.startActivity(LoginActivity.class);
                ZXDialogView.loginOut(UpdatePasswdAct.this);
            }
        });
        dialogView.show();
    }

    @Override
    public void updataFailed(int code, String errMsg) {
        // Both branches show errMsg in the error label; only codes other than -11 also paint the
        // old-password text in color_f0514f.
        if (code == -11) {
            mTvPwError.setVisibility(View.VISIBLE);
            mTvPwError.setText(errMsg);
        } else {
            mTvPwError.setVisibility(View.VISIBLE);
            mTvPwError.setText(errMsg);
            // The highlight stays until the next edit in any field, when the watcher resets it to
            // color_999999.
            mOldPwEt.setTextColor(getResources().getColor(R.color.color_f0514f));
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first; the presenter is then unsubscribed and EventBus
        // unregistration comes last.
        mPswPresenter.unsubscrible();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only onTextChanged does work, so the reset fires on every character typed or deleted.
     */
    class UpdatePwEditTextWatcher implements TextWatcher {
        @Override
        @SuppressLint("WrongConstant")
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All three fields return to the neutral colour at once, undoing the highlight set in
            // updataFailed.
            mOldPwEt.setTextColor(getResources().getColor(R.color.color_999999));
            mNEWPwEt.setTextColor(getResources().getColor(R.color.color_999999));
            mConfirmPwEt.setTextColor(getResources().getColor(R.color.color_999999));
            mTvPwError.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginTypeEvent eventType) {

    }

    /**
     * Shows the loading indicator, then posts a logout request with no parameters; loading is
     * hidden on both success and failure.
     */
    public void loginOut() {

        showLoading();

        BaseRequest<AttenBean> request = new BaseRequest<AttenBean>("https://api.sample-home.example/mobile/api/login/logout", AttenBean.class, 1);
        // The parameter map is empty, so the request carries no form fields.
        Map<String, String> map = new WeakHashMap<String, String>();
        request.execute(map);
        request.setResultCallback(new ResultCallback<AttenBean>() {
            @Override
            public void onSuccess(AttenBean attenBean) {
                hideLoading();

                // When isSuccess is false, only the loading indicator is hidden and the stored
                // session is left untouched.
                if (attenBean.isSuccess()) {
                    finish();
                    // Both tokens are removed from the "cache" preferences, and islogin is then
                    // set to false there.
                    SPUtils.getInstance("cache").remove("accessToken");
                    SPUtils.getInstance("cache").remove("refreshToken");
                    // App.loginFlag, isLogIn and clickLogin are given fixed values, and a
                    // LoginTypeEvent(0) is posted to EventBus subscribers.
                    App.loginFlag = 13;
                    EventBus.getDefault().post(new LoginTypeEvent(0));
                    SPUtils.getInstance("cache").put("islogin", false);

                    App.getInstance().isLogIn = false;
                    App.getInstance().clickLogin = -1;
                    JPushInterface.setAlias(App.getInstance(), "", null);
                }

            }

            @Override
            public void onFail(int errCode, String msg) {
                // On a failed request the message is only toasted and no stored state changes.
                ToastUtils.showToast(msg, App.getInstance());
                hideLoading();
            }
        });
    }
}
