/*
 * View callback that receives the shortcut entries for the service page, or a failure code and
 * message.
 */
package com.aldemex.zxj.service.iview;

import com.aldemex.zxj.home.model.bean.ShortCutBean;

import java.util.List;

public interface IServiceView {
    void requestSuccess(List<ShortCutBean.ResultBean> mtags);

    void requestFailed(int code, String error);
}
