/*
 * Concrete AbstractRequest for one fixed URL. Type 0 sends a GET and type 1 a POST. A successful
 * response's JSON is parsed into mClass with Gson, or handed over as the raw string when
 * isReturnString is set. Success and failure go to each of up to three optional callbacks. A
 * NOT_LOGIN error also shows the logout dialog or opens LoginActivity before the callbacks run.
 */
package com.aldemex.zxj.base;

import com.aldemex.xsxt.zxj.zxjlibrary.http.GsonUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.http.HTTPClientUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.http.JsonResult;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.manager.ActivityManager;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ActivityUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.home.model.DataSource;
import com.aldemex.zxj.login.model.LoginDataSource;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.widget.ZXDialogView;

import java.util.Map;

public class BaseRequest<T> extends AbstractRequest {
    private String mUrl;
    private Class<T> mClass;
    private ResultCallback<T> mResultCallback;
    private DataSource.Callback<T> mDataCallback;
    private LoginDataSource.Callback<T> mLoginCallback;
    /**
     * Only 0 (GET) and 1 (POST) are handled. Any other value makes request return null, and the
     * caller then receives no callback.
     */
    private int mType = 0;
    private boolean isReturnString = false;

    public BaseRequest(String url, Class<T> clss, int type, boolean isReturnString) {
        mUrl = url;
        mClass = clss;
        mType = type;
        this.isReturnString = isReturnString;
    }

    public BaseRequest(String url, Class<T> clss, int type) {
        // Defaults to parsing the response into mClass rather than returning the raw string.
        this(url, clss, type, false);
    }

    @Override
    protected void onRequestCompleted(JsonResult result) {
        // With isReturnString set, T must be String, because the raw JSON is cast to T.
        T t = isReturnString ? (T) result.getJsonString() : GsonUtil.buildGson().fromJson(result.getJsonString(), mClass);
        // Every callback that has been set is called in turn, so all three can fire for one
        // response.
        if (mResultCallback != null)
            mResultCallback.onSuccess(t);
        if (mDataCallback != null)
            mDataCallback.onSuccess(t);
        if (mLoginCallback != null)
            mLoginCallback.onSuccess(t);
    }

    @Override
    protected void requestError(int errorCode, String msg) {
        LogUtils.e("PBL", "errCode=" + errorCode);
        if (errorCode == ReCode.NOT_LOGIN) {
            // A user the app believes is logged in gets the logout dialog. Otherwise the login
            // screen is opened from the activity last seen in onResume.
            if (App.getInstance().isLogIn) {
                ZXDialogView.loginOutDialog(null);
            } else {
                ActivityUtils.startActivity(ActivityManager.getInstance().getCurrentActivity(), LoginActivity.class, R.anim.slide_in_left, R.anim.slide_out_left);
            }
        }
        // The callbacks still receive the failure after any login handling above.
        if (mResultCallback != null)
            mResultCallback.onFail(errorCode, msg);
        if (mDataCallback != null)
            mDataCallback.onFail(errorCode, msg);
        if (mLoginCallback != null)
            mLoginCallback.onFail(errorCode, msg);
    }

    public void setResultCallback(ResultCallback<T> callback) {
        this.mResultCallback = callback;
    }

    public void setCallback(DataSource.Callback<T> callback) {
        this.mDataCallback = callback;
    }

    public void setLoginCallback(LoginDataSource.Callback<T> callback) {
        this.mLoginCallback = callback;
    }

    @Override
    protected JsonResult request(Map<String, String> map) {
        JsonResult result = null;
        switch (mType) {
            case 0:
                result = HTTPClientUtil.getInstance().get(mUrl, map);
                break;
            case 1:
                result = HTTPClientUtil.getInstance().post(mUrl, map);
                break;
            default:
                break;
        }
        return result;
    }
}
