/*
 * Loads the service shortcut tags through a ServiceMoldel that it creates, then hands the list, or
 * the error code and message, to IServiceView.
 */
package com.aldemex.zxj.service.presenter;

import com.aldemex.zxj.home.model.bean.ShortCutBean;
import com.aldemex.zxj.service.iview.IServiceView;
import com.aldemex.zxj.service.moldel.IServiceIml;
import com.aldemex.zxj.service.moldel.ServiceMoldel;

import java.util.List;

public class ServicePrecenter implements IServiceIml.ServiceListener{
    private IServiceView serviceView;
    private ServiceMoldel serviceMoldel;

    public ServicePrecenter(IServiceView serviceView) {
        this.serviceView = serviceView;
        this.serviceMoldel = new ServiceMoldel();
    }

    /**
     * Only delegates to the model's unsubscrible; the presenter itself keeps no subscription
     * state.
     */
    public void unsubscrible() {
        serviceMoldel.unsubscrible();
    }
    public void requestServiceTags() {
        serviceMoldel.requestServiceTags(this);
    }
    /**
     * Both callbacks pass the model's result straight to the view without filtering.
     */
    @Override
    public void requestSuccess(List<ShortCutBean.ResultBean> result) {
        serviceView.requestSuccess(result);
    }

    @Override
    public void requestFailed(int code, String errMsg) {
        serviceView.requestFailed(code,errMsg);
    }
}
