/*
 * Model contract for binding a bank card: submitting the form, matching a number to banks, picking
 * a bank or an image source, and uploading the card photo. All of them report through one
 * BindCardListener.
 */
package com.aldemex.zxj.my.moldel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.List;

public interface IBindBankCardIml {
    void bindBankCard(String name, String cardNum, String accound, String bankBranch,String path, BindCardListener listener);

    void cardMatch(String num,BindCardListener listener);//银行卡号匹配

    void selectBankType(Context context, List<String> datas, BindCardListener listener); //选择银行

    void selectBankCardType(Context context, BindCardListener listener); //选择拍照还是相册

    void uploadToAlCloud(Context context, String bitmap, int requestCode, Intent data, BindCardListener listener);  //上传到阿里云

    interface BindCardListener{
        void success();
        void error(int code, String error);
        void cardMacthSuccess(List<String> flag);
        void selectBank(String bank);
        void intoCamera();
        void intoPhotolAbum();
        void getSelectBitmap(Bitmap photo);
        /**
         * Receives the public URL of the uploaded photo, which BindCard builds as host/dir +
         * userId + .png.
         */
        void setPhoneUrl(String url);
    }
}
