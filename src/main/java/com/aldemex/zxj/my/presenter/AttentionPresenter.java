/*
 * Relays between the attention-list view and AttentionActMoldel. Page requests and attention
 * cancellations go to the model with this presenter as the listener. The model's callbacks for
 * rows, empty lists, network errors, cancel results and dialog hiding are forwarded unchanged to
 * the IAttentionActView.
 */
package com.aldemex.zxj.my.presenter;

import com.aldemex.zxj.bean.build.SearchBean;
import com.aldemex.zxj.my.iview.IAttentionActView;
import com.aldemex.zxj.my.moldel.AttentionActMoldel;
import com.aldemex.zxj.my.moldel.IAttentionActIml;

import java.util.List;
import java.util.WeakHashMap;

public class AttentionPresenter implements IAttentionActIml.AttentionListener {
    private IAttentionActView attentionActView;
    /**
     * One model instance per presenter, created when the field is initialised; unsubscrible
     * forwards to it.
     */
    private AttentionActMoldel attentionActMoldel = new AttentionActMoldel();
    public AttentionPresenter(IAttentionActView attentionActView) {
        this.attentionActView = attentionActView;
    }

    public void unsubscrible(){
        attentionActMoldel.unsubscrible();
    }

    /**
     * The page and flag go to the model unchanged. The addSuccessView and addEmptyView callbacks
     * each carry a flag back to the view.
     */
    public void requestAttentionDatas(int page, final int flag){
        attentionActMoldel.requsetAttentionDatas(this,page,flag);
    }

    /**
     * The position goes to the model with the map; recomeSuccess later hands a position back so
     * the view can act on that item.
     */
    public void cancleAttention(WeakHashMap<String, String> map, int pos){
        attentionActMoldel.cancleAttention(this,map,pos);
    }

    @Override
    public void addSuccessView(List<SearchBean.ResultBean.RowsBean> rows, int flag) {
        attentionActView.addSuccessView(rows,flag);
    }

    @Override
    public void addEmptyView(int flag) {
        attentionActView.addEmptyView(flag);
    }

    @Override
    public void addNetWorkErrorView(int code, String errMsg) {
        attentionActView.addNetWorkErrorView(code,errMsg);
    }

    @Override
    public void recomeSuccess(int pos) {
        attentionActView.recomeSuccess(pos);
    }

    @Override
    public void recomeFailed() {
        attentionActView.recomeFailed();
    }

    @Override
    public void hideDialog() {
        attentionActView.hideDialog();
    }
}
