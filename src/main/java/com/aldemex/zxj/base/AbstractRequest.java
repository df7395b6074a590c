/*
 * Runs one HTTP call per execute through RxJava and handles expired tokens without the caller's
 * help. The subclass's request(map) runs on an io thread. A result with the token-expired code
 * becomes a TokenExprieException, which HttpTokenExpireFunc handles: it calls the login endpoint,
 * stores the new tokens in the "cache" preferences, clears App's in-memory account and
 * resubscribes, up to a limit. Results reach mSubscriber on the main thread. From there,
 * successful results go to onRequestCompleted and every other outcome to onRequestFailed or
 * requestError. getSubscribe exposes the subscription so a caller can unsubscribe.
 */
package com.aldemex.zxj.base;

import com.aldemex.xsxt.zxj.zxjlibrary.http.GsonUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.http.HTTPClientUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.http.JsonResult;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.StringUtils;
import com.aldemex.zxj.bean.TokenBean;
import com.aldemex.zxj.constant.HttpConstant;
import com.aldemex.zxj.http.ReLoginException;
import com.aldemex.zxj.http.TokenExprieException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class AbstractRequest {
    private static final String TAG = AbstractRequest.class.getSimpleName();
    /**
     * The limit is compared with a pre-incremented counter. The token source resubscribes when
     * count becomes 1 and 2, and errors when it becomes 3, so one execute gets at most two retries
     * after refreshes.
     */
    private static final int COUNT = 3;// 重试的最大次数
    /**
     * Runs on the main thread. It receives -1 for exceptions and the server's errCode for failed
     * results.
     */
    protected abstract void requestError(int errorCode, String msg);

    protected abstract void onRequestCompleted(JsonResult result);

    /**
     * Runs on an io scheduler thread and may run again on each retry. A null return reaches
     * onRequestFailed, which returns without calling requestError.
     */
    protected abstract JsonResult request(Map<String, String> map);

    private ArrayList<Observable> list = new ArrayList<>();
    /**
     * Overwritten by every execute, so getSubscribe returns only the latest call's subscription.
     */
    private Subscription mBaseSubscribe;

    public void execute(final Map<String, String> map) {
        // Because the work happens inside OnSubscribe, each resubscription from retryWhen sends
        // the HTTP request again with the same map.
        Observable observable = Observable.unsafeCreate(new Observable.OnSubscribe<JsonResult>() {
            @Override
            public void call(Subscriber<? super JsonResult> subscriber) {
                // The source never calls onCompleted; an expired token (10002) errors, which
                // HttpTokenExpireFunc turns into a token refresh and a retry.
                JsonResult result = request(map);
                // A subscriber that has already unsubscribed gets neither a value nor an error.
                if (!subscriber.isUnsubscribed()) {
                    // Null results and results without State are passed on as ordinary values.
                    if (result != null && result.State != null && result.State.errCode == ReCode.REQUEST_TOKEN_EXPIRED) {
                        subscriber.onError(new TokenExprieException("TOKEN已过期，请重试"));
                    } else {
                        subscriber.onNext(result);
                    }
                }
            }
        });

        // The retryWhen notification handler runs on the thread that emitted the error, which is
        // the io thread. The token refresh therefore stays off the main thread, and only the final
        // callbacks move to the main thread.
        mBaseSubscribe = observable
                .subscribeOn(Schedulers.io())
                .retryWhen(new HttpTokenExpireFunc())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    public Subscription getSubscribe() {
        return mBaseSubscribe;
    }

    /**
     * It is shared by every execute on this instance. onCompleted is never reached because the
     * source does not complete.
     */
    private Observer mSubscriber = new Observer() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // A failed token refresh carries its message; any other exception is unknown.
            requestError(-1, e instanceof TokenExprieException || e instanceof ReLoginException ? e.getMessage() : "未知错误");
        }

        @Override
        public void onNext(Object o) {
            onJsonResultParser((JsonResult) o);
        }
    };

    /**
     * isOK alone decides between the success path and the failure path, and a null result counts
     * as a failure.
     */
    private void onJsonResultParser(JsonResult result) {
        if(result != null && result.isOK()) {
            onRequestCompleted(result);
        } else {
            onRequestFailed(result);
        }
    }

    /**
     * A null result or a null State produces no callback at all, so listeners hear nothing.
     */
    protected void onRequestFailed(JsonResult result) {
        if (result == null || result.State == null)
            return;
        switch (result.State.errCode) {
            case ReCode.REQUEST_NONE_ERROR:
                requestError(result.getState().errCode, "未知错误");
                break;
            case ReCode.REQUEST_JSON_ERROR:
                requestError(result.getState().errCode, "网络错误");
                break;
            case ReCode.NET_ERROT_ERROR:
                requestError(result.getState().errCode, "网络错误");
                break;
            // No requestError is called for this code, so listeners receive no failure.
            case ReCode.REQUEST_TOKEN_EXPIRED_JUMP_TO_LOGIN:
                break;
            default:
                requestError(result.getState().errCode, result.getState().errMsg);
                break;
        }
    }

    /**
     * 根据返回的错误码处理对于token过期的处理，可以避免用户主动去更新token
     */
    private class HttpTokenExpireFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {

        /**
         * A new handler is created by each execute, so the count starts at 0 for every call.
         */
        int count = 0;

        @Override
        public Observable<?> call(Observable<? extends Throwable> observable) {
            return observable
                    .flatMap(new Func1<Throwable, Observable<?>>() {
                        @Override
                        public Observable<?> call(Throwable throwable) {
                            // Every other error is re-emitted at once, which stops retrying and
                            // reaches mSubscriber.onError.
                            if (throwable instanceof TokenExprieException) {
                                LogUtils.d(TAG, "token过期或失效，重新获取Token");
                                JsonResult tokenResult = refreshToken();
                                if (tokenResult.State != null && ReCode.REQUEST_TOKEN_EXPIRED_JUMP_TO_LOGIN == tokenResult.State.errCode) {
                                    LogUtils.d(TAG, "抛出重新登陆异常");
                                    // errInfo is preferred, and errMsg is used when errInfo is
                                    // empty. mSubscriber.onError passes this message to
                                    // requestError.
                                    String msg = StringUtils.isEmpty(tokenResult.State.errInfo) ? tokenResult.State.errMsg : tokenResult.State.errInfo;
                                    return Observable.error(new ReLoginException(msg));
                                }
                                TokenBean bean = GsonUtil.buildGson().fromJson(tokenResult.getJsonString(), TokenBean.class);
                                // If parsing yields no access token, nothing is stored, but the
                                // code still falls through to another retry.
                                if (bean != null && bean.getBody().accessToken != null) {
                                    LogUtils.d(TAG, "重新获取Token成功");
                                    SPUtils.getInstance("cache").put("accessToken", bean.getBody().accessToken);
                                    SPUtils.getInstance("cache").put("refreshToken", bean.getBody().refreshToken);
                                    // Only the in-memory account is dropped, so App.getAccount reads the stored one again.
                                    App.getInstance().account = null;
                                }
                                // When this observable emits a value, retryWhen resubscribes the
                                // source. When it errors, the retrying stops and that error goes
                                // downstream.
                                return mTokenObservable;
                            } else {
                                return Observable.error(throwable);
                            }
                        }
                    });
        }

        /**
         * It is built once per handler, and each subscription advances count by one.
         */
        Observable mTokenObservable = Observable.unsafeCreate(new Observable.OnSubscribe<JsonResult>() {
            @Override
            public void call(Subscriber<? super JsonResult> subscriber) {
                if (++count >= COUNT) {
                    subscriber.onError(new TokenExprieException("重试多次更新token无效"));
                    LogUtils.d(TAG, "重试多次更新token无效");
                } else {
                    LogUtils.d(TAG, "重新调用接口");
                    // The emitted value is never read; only the onNext signal matters to
                    // retryWhen.
                    subscriber.onNext(new JsonResult(new Exception()));
                }
            }
        });

        /**
         * 根据后台的登录接口更新token
         */
        private JsonResult refreshToken() {
            Map<String, String> map = new HashMap<>();
            // Posts no parameters to the login path that HttpConstant.getUrl builds.
            return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("/userSvc/login"), map);
        }
    }
}
