/*
 * Loads the recommend list and its filter tags and reports them through a RecommActListener.
 * requestRecommendDatas fetches a list, filling in default filters when no map is given, and
 * treats an empty list as a failure. requestRecommendDatasMore sends the caller's map as given and
 * reports only through requestMoreDatasSuccess, with flag 1 on success and 3 on failure. Each
 * request is registered with the inherited addSubscription so unsubscrible can reach it.
 */
package com.aldemex.zxj.my.moldel;

import com.aldemex.zxj.base.BasePresenterIml;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.myfrg.MyFrgRecommendBean;
import com.aldemex.zxj.bean.myfrg.RecommTagsBean;

import java.util.List;
import java.util.WeakHashMap;

public class RecommActMoldel extends BasePresenterIml implements IRecommActIml {
    @Override
    public void requestRecommendDatas(final RecommActListener listener, WeakHashMap<String, String> maps) {
        BaseRequest<MyFrgRecommendBean> request = new BaseRequest<MyFrgRecommendBean>("https://api.example/mobile/api/share/queryRecommendList", MyFrgRecommendBean.class, 1);
        // The caller's entries are copied into a new map rather than sending that map itself. With
        // a null map the defaults below ask for page 1 of 20 rows, with status and time both set
        // to TOTAL.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        if (maps != null)
            map.putAll(maps);
        else {                                              //查询全部
            map.put("status", "TOTAL");
            map.put("time", "TOTAL");
            map.put("page", "1");
            map.put("rows", "20");
        }
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<MyFrgRecommendBean>() {
            @Override
            public void onSuccess(MyFrgRecommendBean recommend) {
                // A null or empty rows list is reported as failure code -11 with an empty-data
                // message. The view therefore gets requestFailed, never requestSuccess with
                // nothing to show.
                List<MyFrgRecommendBean.ResultBean.RowsBean> rows = recommend.getResult().getRows();
                if (null != rows && rows.size() > 0)
                    listener.requestSuccess(rows);
                else
                    listener.requestFailed(-11, "数据为空");
            }

            @Override
            public void onFail(int code, String errMsg) {
                listener.requestFailed(code, errMsg);
            }
        });
    }

    @Override
    public void requestTagsDatas(final RecommActListener listener) {
        BaseRequest<RecommTagsBean> request = new BaseRequest<RecommTagsBean>("https://api.example/mobile/api/share/getCondition", RecommTagsBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<RecommTagsBean>() {
            @Override
            public void onSuccess(RecommTagsBean tags) {
                RecommTagsBean.ResultBean result = tags.getResult();
                // A missing result is dropped without any callback, so the tags simply stay unset.
                if (null != result)
                    listener.setRecommTags(result);
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Tag failures use the same requestFailed callback as list failures, so the view
                // cannot tell the two apart by method.
                listener.requestFailed(code, errMsg);
            }
        });
    }

    @Override
    public void requestRecommendDatasMore(final RecommActListener listener, WeakHashMap<String, String> map) {
        BaseRequest<MyFrgRecommendBean> request = new BaseRequest<MyFrgRecommendBean>("https://api.example/mobile/api/share/queryRecommendList", MyFrgRecommendBean.class, 1);
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<MyFrgRecommendBean>() {
            @Override
            public void onSuccess(MyFrgRecommendBean recommend) {
                List<MyFrgRecommendBean.ResultBean.RowsBean> rows = recommend.getResult().getRows();
                // Null rows give no callback, but an empty list is still passed on with flag 1.
                // This differs from requestRecommendDatas, which reports an empty list as a
                // failure.
                if (null != rows)
                    listener.requestMoreDatasSuccess(rows, 1);
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Failure reports null rows with flag 3; the code and message are not passed on.
                listener.requestMoreDatasSuccess(null, 3);
            }
        });
    }
}
