/*
 * Connects the change-password view to UpdataPswMoldel. It reads the three inputs from the view,
 * hands them to the model, and forwards the model's success or failure callbacks back to the view.
 */
package com.aldemex.zxj.my.presenter;

import com.aldemex.zxj.my.iview.IUpdataView;
import com.aldemex.zxj.my.moldel.IUpdataPswIml;
import com.aldemex.zxj.my.moldel.UpdataPswMoldel;

public class UpdataPswPresenter implements IUpdataPswIml.UpdataPswListener {

    private IUpdataView updataView;
    private UpdataPswMoldel updataPswMoldel;

    public UpdataPswPresenter(IUpdataView updataView) {
        this.updataView = updataView;
        updataPswMoldel = new UpdataPswMoldel();
    }

    public void unsubscrible() {
        updataPswMoldel.unsubscrible();
    }

    public void upDataPsw() {
        // The three fields are read at call time. The model may reject them locally through
        // updataFailed before any request is sent.
        updataPswMoldel.updataPsw(updataView.getOldPsw(),updataView.getNewPsw(),updataView.getNewOkPsw(),this);
    }

    @Override
    public void updataSuccess() {
        updataView.updataSuccess();
    }

    @Override
    public void updataFailed(int code, String errMsg) {
        updataView.updataFailed(code,errMsg);
    }
}
