/*
 * Shows one bank card, masking all but its last digits, and lets the user unbind it after
 * confirming in a two-button dialog. The card number and bank name come from intent extras and are
 * shown in initView. A click on the unbind button opens the dialog, and its right button sends the
 * delete request. On both success and failure the screen shows a toast, returns result code 2002
 * and closes.
 */
package com.aldemex.zxj.my.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.myfrg.DeleteBankBean;
import com.aldemex.zxj.widget.ZXDialogView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 银行卡详情
 */
public class BankCardActivity extends BaseFragAct {
    private TextView mActBankCardBtn;
    private TextView mActBankCardType,mActBankCardName;
    private String mBankNum;
    private String mBankName;

    @Override
    protected int contentView() {
        return R.layout.act_bank_card;
    }

    @Override
    protected boolean titleBarVisible() {
        // The extras are read here, so this hook must run before initView, which puts them on
        // screen.
        mBankNum = getIntent().getStringExtra("bankNum");
        mBankName = getIntent().getStringExtra("bankName");
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mActBankCardBtn = (TextView) findViewById(R.id.act_bank_card_btn);
        mActBankCardType = (TextView) findViewById(R.id.act_bank_card_type);
        mActBankCardName = (TextView) findViewById(R.id.act_bank_card_name);
        mActBankCardType.setText(mBankName);
        // Only numbers longer than five characters are masked, e.g. "6222021234567890" becomes
        // "**** **** **** 7890"; an empty, null or short number leaves the layout's default text.
        if(!TextUtils.isEmpty(mBankNum)&& mBankNum.length()>5){
            mActBankCardName.setText("**** **** **** "+mBankNum.substring(mBankNum.length()-4,mBankNum.length()));
        }
        initListener();
    }


    private void initListener() {
        mActBankCardBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.act_bank_card_btn:
                // The analytics event is recorded on every tap, even if the user then cancels the
                // dialog.
                VKStatsAgent.getInstance().trackEvent(this,"MP_Bank_Unbind");
                ZXDialogView.Builder builder = new ZXDialogView.Builder(mContext);
                ZXDialogView dialogView = builder.noShow(true).title("解绑银行卡")
                        .content("银行卡作为佣金收款的有效凭证，\n你确定要解绑银行卡？")
                        .btnNum(2)
                        .rightBtnTitle("解绑").rightBtnColor(0xFFF0514F)
                        .leftBtncolor(0xff999999).leftBtnTitle("暂不")
                        .titleIconGone(true)
                        .build();
                dialogView.show();
                // Only the right button is wired; the left button adds no action of its own here.
                dialogView.setOnRightBtnListener(new ZXDialogView.OnRightBtnListener() {
                    @Override
                    public void rightBtnClick() {
                        deleteBankCard();
                    }
                });
                break;
                default:
                    break;
        }
    }


    /**
     * 解绑银行卡
     */
    private void deleteBankCard() {
        BaseRequest<DeleteBankBean> request = new BaseRequest<>("https://api.example/mobile/api/bankCard/deleteBankCard", DeleteBankBean.class, 1);
        // The request is sent with no parameters.
        Map<String, String> map = new WeakHashMap<>();
        request.execute(map);
        request.setResultCallback(new ResultCallback<DeleteBankBean>() {
            @Override
            public void onSuccess(DeleteBankBean obj) {
                ToastUtils.showToast("解绑成功", mContext);
                // Failure returns the same result code as success, so the caller cannot tell the
                // two apart from the code.
                setResult(2002);
                finish();
            }

            @Override
            public void onFail(int code, String errMsg) {
                ToastUtils.showToast(errMsg, mContext);
                setResult(2002);
                finish();
            }
        });
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }
}
