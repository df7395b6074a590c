package com.aldemex.zxj.my.iview;

import com.aldemex.zxj.bean.build.SearchBean;

import java.util.List;

/**
 * Callbacks for the followed-estates list. The page value in addEmptyView and the sum in
 * addSuccessView both carry the flag the caller passed, returned unchanged.
 */
public interface IAttentionActView {

    void recomeSuccess(int positon);

    void recomeFailed();

    void addEmptyView(int page);

    void addNetWorkErrorView(int code, String error);

    void addSuccessView(List<SearchBean.ResultBean.RowsBean> page, int sum);

    void hideDialog();

}
