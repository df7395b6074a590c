/*
 * Connects ILetterView to a LetterMoldel that it creates itself. requestLetterDatas starts the
 * load with this presenter as listener, and a successful reply goes straight to the view.
 */
package com.aldemex.zxj.service.presenter;

import com.aldemex.zxj.bean.service.LetterBean;
import com.aldemex.zxj.service.iview.ILetterView;
import com.aldemex.zxj.service.moldel.ILetterIml;
import com.aldemex.zxj.service.moldel.LetterMoldel;

import java.util.LinkedHashMap;
import java.util.List;

public class LetterPrecenter implements ILetterIml.RequestLetterListener{
    private ILetterView letterView;
    private LetterMoldel letterMoldel;

    public LetterPrecenter(ILetterView letterView) {
        this.letterView = letterView;
        letterMoldel = new LetterMoldel();
    }
    public void requestLetterDatas() {
        letterMoldel.requestLetterDatas(this);
    }
    /**
     * Passes the ordered key list and the key-to-items map through unchanged; the view keeps the
     * two in step by key.
     */
    @Override
    public void requestSuccess(List<String> datas, LinkedHashMap<String, List<LetterBean.ResultBean._$2016Bean>> result) {
        letterView.requestSuccess(datas,result);
    }

    @Override
    public void requestError(int code, String msg) {

    }
}
