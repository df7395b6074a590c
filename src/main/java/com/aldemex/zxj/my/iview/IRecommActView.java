/*
 * View callbacks for the recommendation list: its tags, a first batch of rows, further batches
 * paired with a page number, and coded failures.
 */
package com.aldemex.zxj.my.iview;

import com.aldemex.zxj.bean.myfrg.MyFrgRecommendBean;
import com.aldemex.zxj.bean.myfrg.RecommTagsBean;

import java.util.List;

public interface IRecommActView {

    void setRecommTags(RecommTagsBean.ResultBean recommTagsBean);

    void requestSuccess(List<MyFrgRecommendBean.ResultBean.RowsBean> rowsBeans);

    void requestMoreDatasSuccess(List<MyFrgRecommendBean.ResultBean.RowsBean> rowsBeans, int page);

    void requestFailed(int code, String error);
}
