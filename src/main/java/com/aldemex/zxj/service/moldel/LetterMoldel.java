/*
 * Loads letter data for the cached current city and reshapes it into an ordered map keyed by group
 * name, plus a reversed list of those names. The request is built, executed, then given its
 * callback; on success the result bean is converted through Gson, and on failure the code and
 * message go straight to the listener.
 */
package com.aldemex.zxj.service.moldel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.service.LetterBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class LetterMoldel implements ILetterIml {
    @Override
    public void requestLetterDatas(final RequestLetterListener listener) {
        final BaseRequest<LetterBean> baseRequest = new BaseRequest<>("https://api.housing.example/mobile/api/letter/queryLetterList",
                LetterBean.class, 0);
        WeakHashMap<String, String> paramsMap = new WeakHashMap<>();
        paramsMap.put("cityId", String.valueOf(SPUtils.getInstance("cache").getInt("currentCityId")));
        baseRequest.execute(paramsMap);
        baseRequest.setResultCallback(new ResultCallback<LetterBean>() {
            @Override
            public void onSuccess(LetterBean obj) {
                List<String> result=new ArrayList<>();
                final LetterBean.ResultBean letterResult = obj.getResult();
                final Gson gson = new Gson();
                // The result bean is written back to JSON and read again as a LinkedHashMap, so
                // each JSON field becomes a key; the LinkedHashMap keeps the field order of the
                // JSON.
                String json = gson.toJson(letterResult);
                Type type = new TypeToken<LinkedHashMap<String, List<LetterBean.ResultBean._$2016Bean>>>() {
                }.getType();
                LinkedHashMap<String,List<LetterBean.ResultBean._$2016Bean>> map= gson.fromJson(json, type);
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    result.add(key);
                }
                // Only the tag list is reversed: keys a, b, c give the tags c, b, a, while the map
                // still iterates a, b, c.
                Collections.reverse(result);
                listener.requestSuccess(result,map);
            }

            @Override
            public void onFail(int code, String errMsg) {
                listener.requestError(code, errMsg);
            }
        });
    }
}
