/*
 * Takes WeChat's result intents and routes them into the login flow, acting as the presenter's
 * view. The intent is handled in onCreate, or in onNewIntent when a new one arrives, and onResp
 * passes the auth code on. The result arrives in succeed or fail, and both finish the screen. The
 * form getters return null and the other view callbacks do nothing.
 */
package com.aldemex.zxj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.login.presenter.LoginContract;
import com.aldemex.zxj.login.presenter.LoginPresenter;
import com.aldemex.zxj.login.view.BindPhoneActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen, without a layout. An authorised SendAuth answer's code goes to
 * LoginPresenter.getWeChatInfo, which exchanges it for the WeChat user (kept in App for the phone
 * binding) and logs in with its openid, unionid and head image. An account not yet bound
 * (ReCode.WECHAT_NOT_BIND) opens BindPhoneActivity. Any other answer closes the screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, LoginContract.View {
    private IWXAPI mApi;
    private LoginContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object has to exist before handleIntent, and onNewIntent reuses it.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The presenter is not kept here: mPresenter is set only through setPresenter, which must
        // have run before onResp uses it.
        new LoginPresenter(this, this);
        // When the API cannot handle the intent there is nothing to wait for, so the screen closes
        // at once.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just delivered.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled, denied or non-auth answer, or any error code, closes the screen with no
        // message.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        // The screen stays open until the presenter calls succeed or fail.
        mPresenter.getWeChatInfo(((SendAuth.Resp) resp).code);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Logged in like the other login screens, and told as a WeChat login too.
     */
    @Override
    public void succeed() {
        // The login state is kept both in memory and under "islogin" in the "cache" preferences,
        // then LOG_IN and WECHAT_LOGIN are posted in that order.
        App.getInstance().isLogIn = true;
        SPUtils.getInstance("cache").put("islogin", true);
        EventBus.getDefault().post(new LoginTypeEvent(LoginTypeEvent.LOG_IN));
        EventBus.getDefault().post(new LoginTypeEvent(LoginTypeEvent.WECHAT_LOGIN));
        finish();
    }

    @Override
    public void fail(int code, String errMsg) {
        // Only the not-bound code opens the binding screen; any other failure shows the
        // presenter's message as a toast, and both paths close this screen.
        if (code == ReCode.WECHAT_NOT_BIND) {
            startActivity(new Intent(this, BindPhoneActivity.class));
        } else {
            ToastUtils.showToast(errMsg, App.getInstance());
        }
        finish();
    }

    @Override
    public String getNickName() {
        // This screen has no form, so each input getter returns null and the display callbacks
        // below are empty.
        return null;
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getMessageCode() {
        return null;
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
    public void showNickError(int visible, String s) {
    }

    @Override
    public void showMsgCodeError(int visible) {
    }

    @Override
    public void showPwdError(int visible) {
    }

    @Override
    public void showPhoneError(int visible, String tips) {
    }

    @Override
    public void changeViewStatus(int type) {
    }

    @Override
    public void showCountDownTimer() {
    }

    @Override
    public void showSuccessView() {
    }

    @Override
    public void showNetWorkView() {
    }

    @Override
    public void openLoading() {
    }

    @Override
    public void closeLoading() {
    }
}
