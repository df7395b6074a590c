/*
 * View contract for the bank-card binding screen: getters expose the form fields, and callbacks
 * receive matched bank names, a picked bank, the chosen photo, its uploaded URL and the bind
 * outcome.
 */
package com.aldemex.zxj.my.iview;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 绑定银行卡view层接口
 */

public interface IAddCardView {

    String name();

    String cardNum();

    String accound();  //开户行

    String url();

    String bankBranch(); //开户行

    void setBitmap(Bitmap bitmap);

    void bindfaild(int code, String errMsg);

    void bindSuccess();

    void cardMacthSuccess(List<String> banks); //银行种类

    void selectBankDialog(String bank);

    void intoCamera();

    void intoPhotolAbum();

    void setPhoneUrl(String url); //获得上传到阿里云的图片地址

    List<String> getBankCardType();
}
