/*
 * Loads shortcut entries for the cached current city and hands the result list, or the failure
 * code and message, to the listener. The request's subscription is passed to addSubscription from
 * BasePresenterIml right after execute.
 */
package com.aldemex.zxj.service.moldel;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.base.BasePresenterIml;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.home.model.bean.ShortCutBean;

import java.util.WeakHashMap;

public class ServiceMoldel extends BasePresenterIml implements IServiceIml {
    @Override
    public void requestServiceTags(final ServiceListener listener) {
        final BaseRequest<ShortCutBean> baseRequest = new BaseRequest<>("https://api.housing.example/mobile/api/shortcut/getShortcutEntrys",
                ShortCutBean.class, 0);
        WeakHashMap<String, String> paramsMap = new WeakHashMap<>();
        paramsMap.put("cityId", String.valueOf(SPUtils.getInstance("cache").getInt("currentCityId")));
        baseRequest.execute(paramsMap);
        addSubscription(baseRequest.getSubscribe());
        baseRequest.setResultCallback(new ResultCallback<ShortCutBean>() {
            @Override
            public void onSuccess(ShortCutBean obj) {
                // The result is passed on as is, without checking a success flag or code.
                listener.requestSuccess(obj.getResult());
            }

            @Override
            public void onFail(int code, String errMsg) {
                listener.requestFailed(code, errMsg);
            }
        });
    }
}
