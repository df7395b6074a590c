package com.aldemex.zxj.my.iview;

import com.aldemex.zxj.bean.build.SearchBean;

import java.util.List;

/**
 * Callbacks for the followed-estates list. The flag in addEmptyView and addSuccessView is the one
 * the caller passed, returned unchanged.
 */
public interface IAttentionActView {

    void recomeSuccess(int positon);

    void recomeFailed();

    void addEmptyView(int flag);

    void addNetWorkErrorView(int code, String error);

    void addSuccessView(List<SearchBean.ResultBean.RowsBean> rows, int flag);

    void hideDialog();

}
