/*
 * Binds purchase-progress rows to a list item: item name, follow-type description, update time and
 * a circular progress bar. The follow-type string is parsed as an integer, and types 1 to 6 pick
 * label entries 0 to 5 of the buy_progress string array plus a percent for the bar. Other type
 * values set no bar label or percent.
 */
package com.aldemex.zxj.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.aldemex.xsxt.zxj.zxjlibrary.util.TimeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.bean.home.BuyProgressBean;
import com.aldemex.zxj.widget.ZXCircleProgressBar;

import java.util.List;

public class BuyProcessAdapter extends CommonAdapter<BuyProgressBean.BuyProgressDetail.RowsBean> {
    private Context mContext;

    public BuyProcessAdapter(Context context, int layoutId, List<BuyProgressBean.BuyProgressDetail.RowsBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, BuyProgressBean.BuyProgressDetail.RowsBean rowsBean) {
        holder.getLayoutPosition();
        holder.setText(R.id.item_buy_process_name, rowsBean.getItemName());
        holder.setText(R.id.item_buy_process_house, rowsBean.getFollowTypeDesc());
        // The update date string is converted to milliseconds and then formatted by
        // TimeUtils.getNewChatTime for display.
        holder.setText(R.id.item_buy_process_time, TimeUtils.getNewChatTime(TimeUtils.string2Millis(rowsBean.getUpdateDate())));
        String followType = rowsBean.getFollowType();
        final String[] stringArray = ViewUtil.getStringArray(mContext, R.array.buy_progress);
        ZXCircleProgressBar progressBar = holder.getView(R.id.item_buy_progress);

        // Offset 4 skips the four-character prefix "认筹金：", so the colour covers the amount and
        // trailing unit; INCLUSIVE_EXCLUSIVE keeps the span from growing past the end.
        SpannableString msp = new SpannableString("认筹金：" + rowsBean.getFollowTypeDesc() + "元");
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(0xFFF0514F);
        msp.setSpan(orangeSpan, 4, msp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Percent steps: 1 gives 25, 3 gives 50, 4 gives 75 and 6 gives 100, while 2 and 5 set 0.
        switch (Integer.valueOf(followType)) {
            case 1:// 认筹
                progressBar.setText(stringArray[0]);
                progressBar.setProgress(25);
                // Types 1 and 2 replace the plain description set above with the coloured amount
                // text; the other types keep the plain description.
                holder.setText(R.id.item_buy_process_house, msp);
                break;
            case 2: // 认筹金退还
                progressBar.setText(stringArray[1]);
                progressBar.setProgress(0);
                holder.setText(R.id.item_buy_process_house, msp);
                break;
            case 3:
                progressBar.setText(stringArray[2]);
                progressBar.setProgress(50);
                break;
            case 4:
                progressBar.setText(stringArray[3]);
                progressBar.setProgress(75);
                break;
            case 5:
                progressBar.setText(stringArray[4]);
                progressBar.setProgress(0);
                break;
            case 6:
                progressBar.setText(stringArray[5]);
                progressBar.setProgress(100);
                break;
        }
    }
}
