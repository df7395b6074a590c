/*
 * Provides an MVP presenter base that runs a subclass's synchronous request(map) on the RxJava io
 * scheduler and delivers the outcome on the Android main thread. Results go to a single shared
 * Observer: OK results go to onReqCompleted, while failures and null results go to onReqFaile.
 * Thrown errors go to onReqError, and each of these reports to the attached view via onFail. When
 * token handling is on, a TokenExprieException makes HttpTokenExpireFunc call refreshToken, store
 * any new tokens and re-run the request. Callbacks reach the view only while it is attached and,
 * for failures, only when it is an Activity or a Fragment with an activity.
 */
package com.aldemex.zxj.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKPushAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.http.GsonUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.http.HTTPClientUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.http.JsonResult;
import com.aldemex.xsxt.zxj.zxjlibrary.http.MessageException;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ResponseState;
import com.aldemex.xsxt.zxj.zxjlibrary.util.AssetUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.StringUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.bean.TokenBean;
import com.aldemex.zxj.constant.HttpConstant;
import com.aldemex.zxj.http.ReLoginException;
import com.aldemex.zxj.http.TokenExprieException;
import com.aldemex.zxj.view.IBaseView;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter基类，负责网络请求与结果分发。
 * token过期时通过retryWhen重新获取token并重试，最多3次。
 */
@SuppressWarnings("unchecked")
public abstract class BasePresenter<T extends IBaseView> implements Presenter<T> {
    private static final String TAG = BasePresenter.class.getSimpleName();


    /**
     * Caps retries per execute call. Each retry raises count first, so tokens expiring three times
     * in a row give the first request, two re-runs, then a final TokenExprieException.
     */
    private static final int COUNT = 3;

    private static final String PRESENTER_NOT_ATTATCH_VIEW = "presenter not attatch view";
    /**
     * Set by detachView; nothing shown here resets it, so a reattached presenter still reports
     * true.
     */
    private boolean isDetach;

    /**
     * Every execute call subscribes this single Observer, so results from several requests all
     * flow through the same attached-view check.
     */
    Observer subscriber = new Observer() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            if (isViewAttached()) {
                onReqError(e);
            } else {
                LogUtils.w(TAG, PRESENTER_NOT_ATTATCH_VIEW);
            }
        }

        @Override
        public void onNext(Object obj) {
            if (isViewAttached()) {
                // Results that arrive after detachView are only logged, so a closed screen is
                // never touched.
                onJsonResultParser((JsonResult) obj);
            } else {
                LogUtils.w(TAG, PRESENTER_NOT_ATTATCH_VIEW);
            }
        }
    };

    public boolean isDetach() {
        return isDetach;
    }

    /**
     * View接口类型
     */
    private T mBaseView;

    @Override
    public void attachView(T baseView) {
        mBaseView = baseView;
    }

    @Override
    public void detachView() {
        // Cancels pending HTTP calls tagged with this presenter before dropping the view, so late
        // responses are also filtered by isViewAttached.
        HTTPClientUtil.cancleTag(this);
        isDetach = true;
        mBaseView = null;
    }

    /**
     * 是否与View建立连接
     */
    private boolean isViewAttached() {
        return mBaseView != null;
    }

    public T getBaseView() {
        return mBaseView;
    }


    public void checkViewAttached() {
        // Throws MvpViewNotAttachedException when no view is attached, for callers that need a
        // view before requesting data.
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }


    private static class MvpViewNotAttachedException extends RuntimeException {
        private MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
        }
    }

    /**
     * 注意这个进来的是fragment 还是Activty
     *
     * @return
     */
    private Context getContext() {
        // Returns null when no view is attached, when the view is neither a Fragment nor an
        // Activity, or when a Fragment has no activity; the failure paths then skip their onFail
        // calls.
        Context context = null;
        if (mBaseView != null) {
            if (mBaseView instanceof Fragment) {
                context = ((Fragment) mBaseView).getActivity();
            } else if (mBaseView instanceof Activity) {
                context = (Activity) mBaseView;
            }
        }
        return context;
    }

    /**
     * @param map 必须定义request()方法，
     */
    public void execute(Map<String, String> map) {
        // Token refresh and retry are enabled by default.
        execute(true, map);
    }

    public void execute(final boolean tokenExpir, final Map<String, String> map) {
        Observable observable = Observable.unsafeCreate(new Observable.OnSubscribe<JsonResult>() {
            @Override
            public void call(Subscriber<? super JsonResult> subscriber) {
                LogUtils.d(TAG, "请求接口");
                // request(map) runs on the io scheduler, so subclasses may block on network or
                // file access here.
                JsonResult jsonResult = request(map);
                if (!subscriber.isUnsubscribed()) {
                    //根据这个errCode判断
                    if (jsonResult != null && jsonResult.isOK()) {
                        subscriber.onNext(jsonResult);
                    } else if (jsonResult != null && jsonResult.State != null && jsonResult.State.errCode == ReCode.REQUEST_TOKEN_EXPIRED) {
                        LogUtils.d(TAG, "TOKEN已过期，请重试");
                        // Only this error code becomes an error signal, and that is what lets
                        // retryWhen intercept it.
                        subscriber.onError(new TokenExprieException("TOKEN已过期，请重试"));
                    } else {
                        // Null results and any non-OK, non-expired result are still emitted as
                        // values and end in onReqFaile, not in onReqError.
                        subscriber.onNext(jsonResult);
                    }
                }
            }
        });
        // When false, an expired token is not refreshed; it goes straight to onReqError as
        // onFail(-1, message).
        if (tokenExpir) {
            // A new HttpTokenExpireFunc is created per call, so the retry count starts at zero for
            // each execute.
            observable.subscribeOn(Schedulers.io())
                    .retryWhen(new HttpTokenExpireFunc())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    private void onJsonResultParser(JsonResult result) {
        if (result != null && result.isOK()) {
            onReqCompleted(result);
        } else {
            onReqFaile(result);
        }
    }

    /**
     * 处理服务器错误
     * <p>
     * 根据不同的错误修改不同的属性，统一传给View回调。
     *
     * @param result
     */
    protected void onReqFaile(JsonResult result) {
        // A missing result or State is reported as REQUELT_DATA_NULL with the server_error string,
        // wrapped through MessageException and JsonResult.
        if (result == null || result.State == null) {
            if (getContext() != null) {
                ResponseState responseState = new ResponseState(ReCode.REQUELT_DATA_NULL, getContext().getString(R.string.server_error));
                MessageException exception = new MessageException(responseState);
                JsonResult jsonError = new JsonResult(exception);
                getBaseView().onFail(jsonError.getState().errCode, jsonError.getState().errInfo);
            }
            LogUtils.w(TAG, "onReqFaile o is null");
        } else {
            //数据请求异常
            String errorInfo = "";
            // Chooses a fallback message by error code, used only when the server sent neither
            // errInfo nor errMsg. For example, NET_ERROT_ERROR with both empty yields
            // network_is_not_available.
            switch (result.State.errCode) {
                case ReCode.REQUEST_TOKEN_EXPIRED_JUMP_TO_LOGIN:
                    if (getContext() != null) {
                        // The jump-to-login case calls clearPushAlias and leaves the fallback
                        // empty.
                        clearPushAlias();
                    }
                    break;
                case ReCode.NET_ERROT_ERROR:
                    if (getContext() != null) {
                        errorInfo = getContext().getString(R.string.network_is_not_available);
                    }
                    break;
                case ReCode.REQUEST_JSON_ERROR:
                    if (getContext() != null) {
                        errorInfo = getContext().getString(R.string.server_error);
                    }
                    break;
                default:
                    if (getContext() != null) {
                        errorInfo = getContext().getString(R.string.server_error);
                    }
            }
            if (getContext() != null) {
                //大部分的响应都会携带 errcode,errinfo
                if (StringUtils.isNotEmpty(result.State.errInfo, true)) {
                    // The server's errInfo takes precedence over errMsg, and the fallback comes
                    // last.
                    getBaseView().onFail(result.State.errCode, result.State.errInfo);
                } else if (StringUtils.isNotEmpty(result.State.errMsg, true)) {
                    getBaseView().onFail(result.State.errCode, result.State.errMsg);
                } else {
                    // The fallback is written back into the result before reporting, so the stored
                    // State matches what the view received.
                    result.State.errInfo = errorInfo;
                    getBaseView().onFail(result.State.errCode, result.State.errInfo);
                }
            }
        }
    }

    private void clearPushAlias() {
        VKPushAgent.getInstance().setAlias(getContext(), "", null);
    }

    /**
     * 请求出错，系统内或网络原因，
     *
     * @param e
     */
    protected void onReqError(Throwable e) {
        // Every branch reports code -1; only ReLoginException also calls clearPushAlias.
        if (e != null && e instanceof TokenExprieException) {
            if (getContext() != null) {
                getBaseView().onFail(-1, e.getMessage());
            }
        } else if (e != null && e instanceof ReLoginException) {
            if (getContext() != null) {
                getBaseView().onFail(-1, e.getMessage());
                clearPushAlias();
            }
        } else {
            if (getContext() != null) {
                getBaseView().onFail(-1, getContext().getString(R.string.no_know_error));
            }
        }
        e.printStackTrace();
    }

    /**
     * 重新获取token
     *
     * @return
     */
    private JsonResult refreshToken() {
        // Posts an empty form synchronously to the login endpoint and returns its JsonResult to
        // the retry handler.
        final Map<String, String> map = new HashMap<String, String>();

        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("/userSvc/login"),
                map);
    }

    /**
     * 解析Assert测试文件
     *
     * @param fileName 文件名称
     * @return
     */
    protected JsonResult parseTestJsonFile(String fileName) {
        // Reads a JSON file from the app assets; a parse failure is not thrown but is turned into
        // a JsonResult built from the exception.
        String jsonStr = AssetUtil.getJson(App.getInstance(), fileName);
        JsonResult jsonResult;
        try {
            jsonResult = new JsonResult(jsonStr);
        } catch (Exception e) {
            jsonResult = new JsonResult(e);
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Receives the stream of request errors for retryWhen: emitting a value re-runs the request,
     * and emitting an error ends the chain in onReqError.
     */
    class HttpTokenExpireFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {
        /**
         * Each subscription counts one retry and emits a placeholder JsonResult, whose only
         * purpose is to trigger the re-run.
         */
        Observable mTokenObservable = Observable.unsafeCreate(new Observable.OnSubscribe<JsonResult>() {

            @Override
            public void call(Subscriber<? super JsonResult> subscriber) {
                // Increment before the check: the values 1 and 2 allow a re-run, and 3 stops the
                // retries.
                count++;
                if (count >= COUNT) {
                    subscriber.onError(new TokenExprieException("重试多次更新token无效"));
                    LogUtils.d(TAG, "重试多次更新token无效");
                } else {
                    LogUtils.d(TAG, "重新调用接口");
                    subscriber.onNext(new JsonResult(new Exception()));
                }
            }
        });
        /**
         * 重试次数
         */
        int count = 0;

        @Override
        public Observable<?> call(Observable<? extends Throwable> observable) {
            return observable.flatMap(new Func1<Throwable, Observable<?>>() {

                @Override
                public Observable<?> call(Throwable throwable) {
                    Observable result;
                    // 我们只处理 TokenExprieException
                    if (throwable instanceof TokenExprieException) {
                        LogUtils.d(TAG, "token过期或失效，重新获取Token");
                        // The refresh runs synchronously inside the retry handler before any
                        // re-run is allowed.
                        final JsonResult jsonResult = refreshToken();
                        if (jsonResult.State != null&&jsonResult.State.errCode == ReCode.REQUEST_TOKEN_EXPIRED_JUMP_TO_LOGIN) {
                            //需要重新登录
                            LogUtils.d(TAG, "抛出重新登陆异常");
                            // errInfo is used when present, otherwise errMsg, and the result
                            // becomes the ReLoginException message.
                            final String info = StringUtils.isEmpty(jsonResult.State.errInfo) ? jsonResult.State.errMsg : jsonResult.State.errInfo;
                            result = Observable.error(new ReLoginException(info));
                        } else {
                            // 重新获取token 成功后，需要更新sp
                            final TokenBean tokenBean = GsonUtil.buildGson().fromJson(jsonResult.getJsonString(), TokenBean.class);
                            // Tokens are saved only when the parsed body has an accessToken;
                            // refreshToken is stored alongside it.
                            if (tokenBean != null && tokenBean.getBody().accessToken != null) {
                                LogUtils.d(TAG, "重新获取Token成功");
                                SPUtils.getInstance("cache").put("accessToken", tokenBean.getBody().accessToken);
                                SPUtils.getInstance("cache").put("refreshToken", tokenBean.getBody().refreshToken);
                                // Only the in-memory account is dropped, so App.getAccount reads the stored one again.
                                App.getInstance().account = null;
                            }
                            // The request is retried whether or not a token was parsed, and the
                            // COUNT limit still applies.
                            result = mTokenObservable;
                        }
                    } else {
                        // 无法重试时将错误传递给onError
                        result = Observable.error(throwable);
                    }
                    // Any error other than TokenExprieException is passed through unchanged, so it
                    // ends in onReqError as an unknown error.
                    return result;
                }
            });
        }
    }

    /**
     * 处理真实数据information
     *
     * @param result
     */
    protected abstract void onReqCompleted(JsonResult result);

    /**
     * 请求接口
     *
     * @return
     */
    protected abstract JsonResult request(Map<String, String> map);
}
