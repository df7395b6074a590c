/*
 * Model contract for the recommendation list: fetching tags, a first batch of rows from a
 * parameter map, and further batches. Results come back through RecommActListener.
 */
package com.aldemex.zxj.my.moldel;

import com.aldemex.zxj.bean.myfrg.MyFrgRecommendBean;
import com.aldemex.zxj.bean.myfrg.RecommTagsBean;

import java.util.List;
import java.util.WeakHashMap;

public interface IRecommActIml {
    void requestTagsDatas(RecommActListener listener);//请求标签

    void requestRecommendDatas(RecommActListener listener, WeakHashMap<String, String> maps);//请求数据

    /**
     * Takes the same map shape as requestRecommendDatas; its listener counterpart
     * requestMoreDatasSuccess also carries a page number.
     */
    void requestRecommendDatasMore(RecommActListener listener, WeakHashMap<String, String> maps);//请求数据

    interface RecommActListener{
        void setRecommTags(RecommTagsBean.ResultBean recommTagsBean);

        void requestSuccess(List<MyFrgRecommendBean.ResultBean.RowsBean> rows);//请求数据

        void requestMoreDatasSuccess(List<MyFrgRecommendBean.ResultBean.RowsBean> rows, int page);//请求数据

        void requestFailed(int code, String error); //请求失败

    }
}
