/*
 * Model for the followed-estates list: one request fetches a page of followed estates, the other
 * cancels a follow. Each call starts a BaseRequest, registers its subscription with
 * BasePresenterIml, and reports through the given AttentionListener. The requests never use flag
 * and pos; both are handed back unchanged in the callbacks.
 */
package com.aldemex.zxj.my.moldel;

import com.aldemex.zxj.base.BasePresenterIml;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.build.SearchBean;
import com.aldemex.zxj.bean.myfrg.AttenBean;

import java.util.List;
import java.util.WeakHashMap;

public class AttentionActMoldel extends BasePresenterIml implements IAttentionActIml {

    @Override
    public void requsetAttentionDatas(final AttentionListener listener, int page, final int flag) {
        BaseRequest<SearchBean> baseRequest = new BaseRequest<>("https://app.example/mobile/api/item/estate-focus", SearchBean.class, 0);
        WeakHashMap<String, String> maps = new WeakHashMap<>();
        // Page size is fixed at 10 rows, and page is sent exactly as the caller gave it.
        maps.put("pageNo", String.valueOf(page));
        maps.put("pageSize", "10");
        baseRequest.execute(maps);
        addSubscription(baseRequest.getSubscribe());
        baseRequest.setResultCallback(new ResultCallback<SearchBean>() {
            @Override
            public void onSuccess(SearchBean obj) {
                listener.hideDialog();
                // Only code 2000 together with isSuccess counts; any other reply just hides the
                // dialog and shows neither a list, an empty view nor an error.
                if (obj.getCode() == 2000 && obj.isSuccess()) {
                    List<SearchBean.ResultBean.RowsBean> rows = obj.getResult().getRows();
                    if (rows != null && rows.size() > 0) {
                        listener.addSuccessView(rows, flag);
                    } else {
                        listener.addEmptyView(flag);
                    }
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                listener.hideDialog();
                listener.addNetWorkErrorView(code, errMsg);
            }
        });
    }

    @Override
    public void cancleAttention(final AttentionListener listener, WeakHashMap<String, String> maps, final int pos) {
        BaseRequest<AttenBean> baseRequest = new BaseRequest<>("https://app.example/mobile/api/item/focus-estate", AttenBean.class, 1);
        baseRequest.execute(maps);
        addSubscription(baseRequest.getSubscribe());
        baseRequest.setResultCallback(new ResultCallback<AttenBean>() {
            @Override
            public void onSuccess(AttenBean obj) {
                listener.recomeSuccess(pos);
            }

            @Override
            public void onFail(int code, String errMsg) {
                listener.recomeFailed();
            }
        });
    }
}
