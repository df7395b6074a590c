/*
 * Connects the add-bank-card view to a BindCard model. The public methods read input from the
 * IAddCardView or take it as arguments and delegate to BindCard, passing this presenter as the
 * listener. The BindCardListener callbacks relay each result straight to the view. The presenter
 * creates its own BindCard in the constructor, and unsubscrible forwards to that instance.
 */
package com.aldemex.zxj.my.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.aldemex.zxj.my.iview.IAddCardView;
import com.aldemex.zxj.my.moldel.BindCard;
import com.aldemex.zxj.my.moldel.IBindBankCardIml;

import java.util.List;

/**
 * 绑定
 */

public class AddCardPresenter implements IBindBankCardIml.BindCardListener {

    IAddCardView addCardView;
    BindCard bindCard;
    /**
     * This context is used for the two selection calls; the upload method takes its own context
     * argument instead.
     */
    Context mContext;

    public AddCardPresenter(IAddCardView addCardView, Context context) {
        this.addCardView = addCardView;
        bindCard = new BindCard();
        mContext = context;
    }

    public void unsubscrible() {
        bindCard.unsubscrible();
    }

    public void startBind() {
        // Name, card number, account, branch and url are read from the view at call time, so they
        // are whatever the view holds when binding starts.
        bindCard.bindBankCard(addCardView.name(), addCardView.cardNum(), addCardView.accound(),
                addCardView.bankBranch(), addCardView.url(), this);
    }

    public void showSelectPhoneDialog() {
        bindCard.selectBankCardType(mContext, this);
    }

    public void selectBankIml() {
        bindCard.selectBankType(mContext, addCardView.getBankCardType(), this);
    }

    //上传图片
    public void setBitmapAndupload(Context context, String type, int requestCode, Intent data) {
        // The type, the request code and the returned Intent go to BindCard.uploadToAlCloud
        // unchanged, together with this presenter as listener.
        bindCard.uploadToAlCloud(context, type, requestCode, data, this);
    }

    public void cardMatch(String num) {
        bindCard.cardMatch(num, this);
    }

    /**
     * This callback and the ones below keep no state; each passes its arguments to the matching
     * view method.
     */
    @Override
    public void success() {
        addCardView.bindSuccess();
    }

    @Override
    public void error(int code, String msg) {
        addCardView.bindfaild(code, msg);
    }

    @Override
    public void selectBank(String select) {
        addCardView.selectBankDialog(select);
    }

    @Override
    public void intoCamera() {
        addCardView.intoCamera();
    }

    @Override
    public void intoPhotolAbum() {
        addCardView.intoPhotolAbum();
    }

    @Override
    public void getSelectBitmap(Bitmap bitmap) {
        addCardView.setBitmap(bitmap);
    }

    @Override
    public void setPhoneUrl(String url) {
        addCardView.setPhoneUrl(url);
    }

    @Override
    public void cardMacthSuccess(List<String> banks) {
        addCardView.cardMacthSuccess(banks);
    }
}
