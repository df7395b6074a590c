/*
 * Relays between the recommend screen and RecommActModel. List, more-data and tag requests go to
 * the model with this presenter as the listener, and each listener callback is forwarded unchanged
 * to the IRecommActView.
 */
package com.aldemex.zxj.my.presenter;

import com.aldemex.zxj.bean.myfrg.MyFrgRecommendBean;
import com.aldemex.zxj.bean.myfrg.RecommTagsBean;
import com.aldemex.zxj.my.iview.IRecommActView;
import com.aldemex.zxj.my.moldel.IRecommActIml;
import com.aldemex.zxj.my.moldel.RecommActMoldel;

import java.util.List;
import java.util.WeakHashMap;

public class RecommActPresenter implements IRecommActIml.RecommActListener {

    private IRecommActView recommActView;
    private RecommActMoldel recommActMoldel;

    public RecommActPresenter(IRecommActView recommActView) {
        this.recommActView = recommActView;
        recommActMoldel = new RecommActMoldel();
    }

    /**
     * A null map makes the model use its default filter and paging values.
     */
    public void requestRecommend(WeakHashMap<String, String> map) {
        recommActMoldel.requestRecommendDatas(this, map);
    }

    public void requestTagsDatas() {
        recommActMoldel.requestTagsDatas(this);
    }

    public void unsubscrible() {
        recommActMoldel.unsubscrible();
    }

    public void requestRecommendMore(WeakHashMap<String, String> map) {
        // The map is sent as given; results return only through requestMoreDatasSuccess, with flag
        // 1 or 3.
        recommActMoldel.requestRecommendDatasMore(this, map);
    }

    @Override
    public void requestSuccess(List<MyFrgRecommendBean.ResultBean.RowsBean> rows) {
        recommActView.requestSuccess(rows);
    }

    @Override
    public void requestFailed(int code, String msg) {
        // This receives list failures, the -11 empty-list case and tag-loading failures alike.
        recommActView.requestFailed(code, msg);
    }

    @Override
    public void setRecommTags(RecommTagsBean.ResultBean result) {
        recommActView.setRecommTags(result);
    }

    @Override
    public void requestMoreDatasSuccess(List<MyFrgRecommendBean.ResultBean.RowsBean> rows, int flag) {
        recommActView.requestMoreDatasSuccess(rows, flag);
    }
}
