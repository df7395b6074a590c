/*
 * Model contract that loads shortcut entries asynchronously and reports either the list or a
 * failure through ServiceListener.
 */
package com.aldemex.zxj.service.moldel;

import com.aldemex.zxj.home.model.bean.ShortCutBean;

import java.util.List;

public interface IServiceIml {
    void requestServiceTags(ServiceListener listener);

    interface ServiceListener {
        void requestSuccess(List<ShortCutBean.ResultBean> mtags);

        void requestFailed(int code, String error);
    }
}
