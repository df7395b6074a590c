/*
 * Fills each row of the recommendation list with the name, city and estate, an unread dot, the
 * commission and a circular progress bar. The bar's label and progress come from the status table
 * built in the constructor. The time label shows either a formatted update time or a countdown to
 * expiry, depending on the status and expiry time. Each row has call, message and third buttons,
 * and every tap is sent to VKStatsAgent first. The call button confirms in a dialog before
 * dialling. The third button opens ZXDialogView.showO2NDialog and ignores taps that come within
 * 300 ms of the last accepted one. The public refleash flag is passed to the progress bar's isAnim
 * on every bind.
 */
package com.aldemex.zxj.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.util.TimeUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.bean.build.AttentionEventType;
import com.aldemex.zxj.bean.myfrg.MyFrgRecommendBean;
import com.aldemex.zxj.widget.ZXCircleProgressBar;
import com.aldemex.zxj.widget.ZXDialogView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的推荐列表 Adapter
 */
public class MyRecommAdapter extends CommonAdapter<MyFrgRecommendBean.ResultBean.RowsBean> {
    /**
     * Maps a server status code to its label and progress value (the id field, 0 to 100, or -1).
     * Some codes share a value, for example YILAIDIAN and TUIJIANZHONG both give 20, and HUIKUAN
     * and QIANYUE both give 100.
     */
    Map<String, AttentionEventType> status = new HashMap<>();
    private Context mContext;
    /**
     * Read on every bind, so changing it affects only rows bound afterwards.
     */
    public boolean refleash = true;
    public MyRecommAdapter(Context context, int layoutId, List<MyFrgRecommendBean.ResultBean.RowsBean> datas) {
        super(context, layoutId, datas);
        mContext=context;
        status.put("DAISHENHE", new AttentionEventType("待审核", 0));
        status.put("WEITONGGUO", new AttentionEventType("未通过", -1));
        status.put("YIGUOQI", new AttentionEventType("已过期", -1));
        status.put("TUIJIANZHONG", new AttentionEventType("推荐中", 20));
        status.put("HUIKUAN", new AttentionEventType("已签约", 100));

        status.put("YILAIDIAN", new AttentionEventType("推荐中", 20));
        status.put("DAOFANG", new AttentionEventType("已到访", 40));
        status.put("RENCHOU", new AttentionEventType("已认筹", 60));
        status.put("RENGOU", new AttentionEventType("已认购", 80));
        status.put("QIANYUE", new AttentionEventType("已签约", 100));

    }

    /**
     * One timestamp for the whole adapter, so the 300 ms throttle applies across all rows, not per
     * row.
     */
    private long mLastClickTime;

    @Override
    public void convert(ViewHolder holder, final MyFrgRecommendBean.ResultBean.RowsBean recommendBean) {
        holder.setText(R.id.recommend_name, recommendBean.getName());
        holder.setText(R.id.item_recomm_place, "(" + recommendBean.getCityName() + ")" + recommendBean.getEstateName());
        ZXCircleProgressBar zxCircleProgressBar = holder.getView(R.id.recommend_progress);


        zxCircleProgressBar.isAnim(refleash);

        String statu = recommendBean.getStatus();
        AttentionEventType attentionEventType = status.get(statu);
        // An unknown or null code falls back to a -1 progress value, with the code text WEITONGGUO
        // as its label.
        if(attentionEventType==null){
            attentionEventType = new AttentionEventType("WEITONGGUO", -1);
        }
        if (recommendBean.isIsRead()) {
            holder.setVisible(R.id.item_recomm_red, false);
        } else {
            holder.setVisible(R.id.item_recomm_red, true);
        }


        long expireTime = recommendBean.getExpireTime();
        //未通过的
        if ("WEITONGGUO".equals(statu)) {
            zxCircleProgressBar.setPaintStytleFill(true);
            zxCircleProgressBar.setProgress(0);
            zxCircleProgressBar.setText(attentionEventType.getName());
            String newChatTime = TimeUtils.getNewChatTime(recommendBean.getUpdateDate());
            holder.setText(R.id.item_recomm_time,newChatTime);
        }//其他状态
        else if (expireTime > 0 &&
                (     "DAOFANG".equals(statu) ||
                        "RENCHOU".equals(statu) ||
                        "TUIJIANZHONG".equals(statu)
                ) || "YIGUOQI".equals(statu) || "YILAIDIAN".equals(statu)) {
            // Because && binds tighter than ||, a positive expiry time is needed only for DAOFANG,
            // RENCHOU and TUIJIANZHONG. YIGUOQI and YILAIDIAN always come here; with an expiry
            // time of 0 their timeLeft is negative, so they are shown as expired.
            long currentTimeMillis = System.currentTimeMillis();
            long timeLeft = expireTime - currentTimeMillis;
            if (timeLeft <= 0) { //过期了

                zxCircleProgressBar.setText("已过期");
                zxCircleProgressBar.setPaintStytleFill(true);
                zxCircleProgressBar.setProgress(0);

                long updateDate = recommendBean.getUpdateDate();
                String newChatTime = TimeUtils.getNewChatTime(recommendBean.getUpdateDate());
                // An update date of 0 hides the time label instead of showing a formatted zero
                // time.
                if (updateDate == 0) {
                    holder.setVisible(R.id.item_recomm_time, false);
                } else {
                    holder.setVisible(R.id.item_recomm_time, true);
                    holder.setText(R.id.item_recomm_time, newChatTime);
                }

            } else {//未过期的,按照时间
                zxCircleProgressBar.setPaintStytleFill(false);
                // Progress takes the status's mapped value, for example 40 for DAOFANG.
                zxCircleProgressBar.setProgress(attentionEventType.id);
                zxCircleProgressBar.setText(attentionEventType.getName());

                int dayMillis = 60 * 60 * 24 * 1000;
                // 86,400,000 ms fits in an int, and the division truncates. Thirty-six hours left
                // gives 1 and shows a one-day countdown. Ten hours left gives 0, which is also
                // shown as one day. More than 7 days shows the update time instead.
                int daysLeft = (int) (timeLeft / dayMillis);//剩余天数
                if (daysLeft <= 7 && daysLeft > 0) {//不超过七天的显示过期
                    holder.setText(R.id.item_recomm_time, daysLeft + "天后过期");
                } else if (daysLeft == 0) {
                    holder.setText(R.id.item_recomm_time, "1天后过期");
                } else {
                    String newChatTime = TimeUtils.getNewChatTime(recommendBean.getUpdateDate());
                    holder.setText(R.id.item_recomm_time, newChatTime);
                }


            }
        } else {
            String newChatTime = TimeUtils.getNewChatTime(recommendBean.getUpdateDate());
            holder.setText(R.id.item_recomm_time,newChatTime);
            zxCircleProgressBar.setPaintStytleFill(false);
            zxCircleProgressBar.setProgress(attentionEventType.id);
            zxCircleProgressBar.setText(attentionEventType.getName());
        }
        String commission = recommendBean.getCommission();
        holder.setText(R.id.item_recomm_comm, commission);
        // Made final so the click listeners below can use this row's number.
        final String phone = recommendBean.getPhone();
        holder.getView(R.id.item_recomm_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VKStatsAgent.getInstance().trackEvent(mContext, "MP_MyRecomList_Call");
                //点击拨打电话
                if (!TextUtils.isEmpty(phone)) {
                    // An empty or null number skips the dialog, so the tap is only tracked.
                    ZXDialogView build = new ZXDialogView.Builder(mContext).titleIconGone(true).
                            title("热线电话").content(phone).btnNum(2).leftBtnTitle("取消")
                            .rightBtnTitle("拨号").build();
                    build.show();
                    build.setOnRightBtnListener(new ZXDialogView
                            .OnRightBtnListener() {
                        @Override
                        public void rightBtnClick() {
                            //用intent启动拨打电话
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            // ACTION_CALL dials at once without the dialer screen, which on
                            // Android needs the CALL_PHONE permission.
                            mContext.startActivity(intent);
                        }
                    });
                }

            }
        });
        holder.getView(R.id.item_remomm_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VKStatsAgent.getInstance().trackEvent(mContext, "MP_MyRecomList_Msg");
                // Opens an SMS composer addressed to the row's number through an ACTION_SENDTO
                // intent with a smsto: URI.
                Uri smsToUri = Uri.parse("smsto:" + phone);
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                mContext.startActivity(mIntent);
            }
        });
        holder.getView(R.id.item_recomm_o2n).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VKStatsAgent.getInstance().trackEvent(mContext, "MP_MyRecomList_Recom");
                //防连点
                if ((System.currentTimeMillis() - mLastClickTime)<300){
                    return;
                }
                mLastClickTime = System.currentTimeMillis();
                ZXDialogView.showO2NDialog(mContext,phone, recommendBean.getName(), "","");
            }
        });
    }


}
