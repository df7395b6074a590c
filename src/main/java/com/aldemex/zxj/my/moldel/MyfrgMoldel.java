/*
 * Issues the network requests behind the my fragment and hands each parsed bean to a
 * MyfrgListener. Each method builds a BaseRequest for one endpoint and executes it with an empty
 * parameter map. It registers the request's subscription through the inherited addSubscription, so
 * the inherited unsubscrible that the presenter calls can reach it, and then attaches a
 * ResultCallback. requestUserInfoFlag can chain into requestCommissionDatas and requestRecommNum,
 * so one call can lead to up to three listener callbacks. The commission and recommend-progress
 * requests have empty onFail handlers, so their failures reach no listener.
 */
package com.aldemex.zxj.my.moldel;

import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.zxj.base.BasePresenterIml;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.myfrg.CheckLoginBean;
import com.aldemex.zxj.bean.myfrg.CommissionBean;
import com.aldemex.zxj.bean.myfrg.SearchBankBean;
import com.aldemex.zxj.bean.myfrg.UserInfoBean;
import com.aldemex.zxj.home.model.bean.RecommendProgressBean;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * my fragment 相关model
 */

public class MyfrgMoldel extends BasePresenterIml implements IMyfrgIml {
    @Override
    public void requestUserInfoFlag(final MyfrgListener listener) {
        BaseRequest<UserInfoBean> request = new BaseRequest<UserInfoBean>("https://api.example/mobile/api/user/queryUserTag", UserInfoBean.class, 0);
        // No parameters are sent; the map stays empty, as in every request of this class.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfo) {
                // The listener is told first, before the tag is read, so the view gets the user
                // info even if getResult() returns null; a null result has no tag to act on.
                listener.requestUserInfoSuccess(userInfo);
                if (userInfo.getResult() == null) {
                    return;
                }
                // Only tags 2 and 3 issue the two follow-up requests, both with the same listener.
                // For example, a tag of 1 ends here after requestUserInfoSuccess. A tag of 3 later
                // also leads to getCommissionDatas and getRecommNumSucc if those requests succeed.
                int userTag = userInfo.getResult().getUserTag();
                if (userTag == 2 || userTag == 3) {
                    requestCommissionDatas(listener);
                    requestRecommNum(listener);
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                // The code and message go to the listener unchanged.
                listener.requestUserInfoFailed(code, errMsg);
            }
        });
    }

    @Override
    public void requestCommissionDatas(final MyfrgListener listener) {
        BaseRequest<CommissionBean> request = new BaseRequest<CommissionBean>("https://api.example/mobile/api/commission/commissionInfo", CommissionBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<CommissionBean>() {
            @Override
            public void onSuccess(CommissionBean commission) {
                // The whole bean is passed on without checking its result, so the view must handle
                // a bean whose result is null.
                listener.getCommissionDatas(commission);
            }

            @Override
            public void onFail(int code, String errMsg) {
            }
        });
    }

    @Override
    public void searchBandCardStatues(final MyfrgListener listener) {
        BaseRequest<SearchBankBean> request = new BaseRequest<SearchBankBean>("https://api.example/mobile/api/bankCard/queryBankCard", SearchBankBean.class, 0);
        Map<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<SearchBankBean>() {
            @Override
            public void onSuccess(SearchBankBean obj) {
                // The status code depends only on whether the response carries a result. A
                // response with a null result gives searchBandCardSuccess(0, null), and any
                // non-null result gives status 1 with that result.
                SearchBankBean.ResultBean result = obj.getResult();
                if (result == null)
                    listener.searchBandCardSuccess(0, result);
                else
                    listener.searchBandCardSuccess(1, result);
            }

            @Override
            public void onFail(int code, String errMsg) {
                // For the two ReCode codes NET_ERROT_ERROR and REQUEST_JSON_ERROR, the server text
                // is replaced with a fixed network-error message; other codes keep errMsg. Both
                // branches report through requestUserInfoFailed, the same callback the user-info
                // request uses.
                if (code == ReCode.NET_ERROT_ERROR || code == ReCode.REQUEST_JSON_ERROR) {
                    listener.requestUserInfoFailed(code, "网络错误");
                } else
                    listener.requestUserInfoFailed(code, errMsg);
            }
        });
    }

    @Override
    public void requestCheckIsLogin(final MyfrgListener listener, final int id) {
        BaseRequest<CheckLoginBean> request = new BaseRequest<CheckLoginBean>("https://api.example/mobile/api/login/checkLoginStatus", CheckLoginBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<CheckLoginBean>() {
            @Override
            public void onSuccess(CheckLoginBean checkLogin) {
                CheckLoginBean.ResultBean result = checkLogin.getResult();
                // A response without a result produces no callback, neither isLogin nor
                // isLoginOut, so the caller hears nothing in that case.
                if (result != null) {
                    boolean isLogin = result.isIsLogin();
                    if (isLogin) {
                        listener.isLogin(id);
                    } else {
                        // The logged-out case is reported with code 1 and a fixed not-logged-in
                        // message, together with the original id.
                        listener.isLoginOut(1, "未登陆", id);
                    }
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                listener.requestLoginError(code, errMsg, id);
            }
        });
    }

    @Override
    public void requestRecommNum(final MyfrgListener listener) {
        BaseRequest<RecommendProgressBean> request = new BaseRequest<RecommendProgressBean>("https://api.example/mobile/api/share/queryRecommendProgress", RecommendProgressBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<RecommendProgressBean>() {
            @Override
            public void onSuccess(RecommendProgressBean progress) {
                listener.getRecommNumSucc(progress);
            }

            @Override
            public void onFail(int code, String errMsg) {
            }
        });
    }
}
