/*
 * Model contract for the followed-estates list: fetching a page and cancelling a follow. Both
 * report through AttentionListener, where AttentionActMoldel passes back the caller's flag and
 * position unchanged.
 */
package com.aldemex.zxj.my.moldel;

import com.aldemex.zxj.bean.build.SearchBean;

import java.util.List;
import java.util.WeakHashMap;

public interface IAttentionActIml {
    void requsetAttentionDatas(AttentionListener listener,int page,int flag);//请求数据

    void cancleAttention(AttentionListener listener, WeakHashMap<String,String> maps,int pos);//取消关注

    interface  AttentionListener{
        void recomeSuccess(int pos);

        void recomeFailed();

        void addEmptyView(int flag);

        void addNetWorkErrorView(int code, String error);

        void addSuccessView(List<SearchBean.ResultBean.RowsBean> rows,int flag);

        void hideDialog();
    }
}
