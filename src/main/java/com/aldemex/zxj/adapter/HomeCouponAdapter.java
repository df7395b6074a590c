/*
 * RecyclerView adapter for the home page coupon list. Each bind fills a row from its
 * CouponBean.Detail and picks one button state from expiry, ownership, stock and seckill timing. A
 * button click asks the presenter to claim the coupon when logged in, otherwise opens the login
 * screen; a tap on the left area requests building and room pictures and opens the estate detail
 * page in a WebView. Countdowns run only while a row is attached: attach starts or ends it from
 * the item's count time, detach stops it, and a finished countdown turns the row to the ended
 * state.
 */
package com.aldemex.zxj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.home.model.DataSource;
import com.aldemex.zxj.home.model.bean.CouponBean;
import com.aldemex.zxj.home.presenter.HomePageContract;
import com.aldemex.zxj.login.view.LoginActivity;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.ZXCountTimeView;
import com.aldemex.zxj.widget.ZXDialogView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeCouponAdapter extends RecyclerView.Adapter<HomeCouponAdapter.CouponViewHolder> {
    private Context mContext;
    private List<CouponBean.Detail> mData;
    private HomePageContract.Presenter mPresenter;
    /**
     * Hold the item and holder of the latest bind; the listeners use the captured holder and
     * position instead.
     */
    private CouponBean.Detail detail;
    private CouponViewHolder mHolder;

    public HomeCouponAdapter(Context context, List<CouponBean.Detail> data, HomePageContract.Presenter presenter) {
        mContext = context;
        mData = data;
        mPresenter = presenter;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, final int position) {
        detail = mData.get(position);
        mHolder = holder;
        if ((detail.getCouponType() == 1) || (detail.getCouponType() == 2)) { //置业券与购房券显示楼盘名称和金额
            mHolder.mCouponName.setText(detail.getEstateName());
        } else {  // 购物卷显示商品名称
            mHolder.mCouponName.setText(detail.getGoodsName());
        }

        if (detail.getCountTime() >= 360000000L) {

        }

        mHolder.mCouponContent.setText(detail.getGiftContent());


        mHolder.mCouponDate.setText(detail.getBuyStartTime() + "-" + detail.getBuyEndTime());

        int stockQuantity = detail.getStockQuantity();  //剩余数量
        mHolder.buySurplus.setText("剩余" + stockQuantity + "份");

        mHolder.mCouponType.setText(detail.getCouponTypeDesc());    // 优惠卷类型

        long secKillSecond = detail.getSecKillSecond();           //秒杀剩余时间
        int intervalSecond = detail.getIntervalSecond();          //秒杀相差时间,小于0表示秒杀已开始

        // Checks run in this order: expiry wins over ownership, and ownership wins over stock and
        // seckill timing.
        if (detail.getExpireStatus() == 2) {  // 2 过期  1 未过期
            mHolder.mCvCountdownView.setVisibility(View.GONE);
            mHolder.mBeginDate.setVisibility(View.GONE);
            mHolder.mBtn.setText("已结束");
            mHolder.mBtn.setEnabled(false);
        } else if (detail.isOwnFlag() == false) {  // isOwnFlag 是否拥有置业券  false=没有,true=有
            if (stockQuantity > 0) {   // 库存数量
                // Within stock, branches are tested in order; with secKillSecond > 0 and
                // intervalSecond exactly 0 none of them runs. Example: secKillSecond 120 with
                // intervalSecond -30 shows the 秒杀 button with the countdown visible.
                if (secKillSecond == 0) {    // 秒杀时间为0  显示正常领取
                    mHolder.mCvCountdownView.setVisibility(View.GONE);
                    mHolder.mBtn.setText("领取");
                    mHolder.mBeginDate.setVisibility(View.GONE);
                    mHolder.mBtn.setEnabled(true);
                } else if (secKillSecond > 0 && intervalSecond < 0) {  // 秒杀时间大于0且当前时间大于秒杀开始时间 显示秒杀
                    mHolder.mBtn.setText("秒杀");
                    mHolder.mCvCountdownView.setVisibility(View.VISIBLE);
                    mHolder.mBeginDate.setVisibility(View.GONE);
                    mHolder.mBtn.setEnabled(true);
                } else if (secKillSecond <= 0) {  // 秒杀已结束
                    mHolder.mBtn.setText("已结束");
                    mHolder.mCvCountdownView.setVisibility(View.GONE);
                    mHolder.mBeginDate.setVisibility(View.GONE);
                    mHolder.mBtn.setEnabled(false);
                } else if (secKillSecond > 0 && intervalSecond > 0) {   // 秒杀时间大于0但当前时间小于秒杀时间 显示秒杀时间
                    mHolder.mCvCountdownView.setVisibility(View.GONE);
                    mHolder.mBeginDate.setVisibility(View.VISIBLE);
                    mHolder.mBeginDate.setText(detail.getIntervalDay().toString());
                    String startHour = detail.getIntervalHour().toString();
                    mHolder.mBtn.setText(startHour + "开抢");
                    mHolder.mBtn.setEnabled(false);
                    // Colour 0 is transparent, so the not-yet-open button shows as text in the
                    // accent colour.
                    mHolder.mBtn.setBackgroundColor(0);
                    mHolder.mBtn.setTextColor(ViewUtil.getResourceColor(mContext, R.color.color_f0514f));
                }
                // The remaining count is shown in every in-stock case; the owned branch hides it.
                mHolder.buySurplus.setVisibility(View.VISIBLE);
            } else {   //剩余数量为0的情况
                mHolder.mCvCountdownView.setVisibility(View.GONE);
                mHolder.mBeginDate.setVisibility(View.GONE);
                mHolder.mBtn.setText("已无库存");
                mHolder.mBtn.setEnabled(false);
            }
        } else {  // 已拥有置业券
            mHolder.mCvCountdownView.setVisibility(View.GONE);
            mHolder.mBeginDate.setVisibility(View.GONE);
            mHolder.mBtn.setText("已领取");
            mHolder.mBtn.setEnabled(false);
            mHolder.buySurplus.setVisibility(View.GONE);
        }

        // The listener is set again on each bind and captures this bind's holder and position, so
        // the claim uses that item's id.
        mHolder.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().isLogIn) {
                    mPresenter.getCoupon(new DataSource.Callback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            LogUtils.e("PBL", "data=" + data);
                            holder.mBtn.setText("已领取");
                            holder.mBtn.setEnabled(false);
                            holder.mCvCountdownView.setVisibility(View.GONE);
                            // Repeats the 秒杀 branch test on the bound item to choose the event
                            // name and dialog title after a claim.
                            if (mData.get(position).getSecKillSecond() > 0 && mData.get(position).getIntervalSecond() < 0) {
                                VKStatsAgent.getInstance().trackEvent(mContext, "HP_Cou_Kill");
                                showDialog("秒杀成功");
                            } else {
                                VKStatsAgent.getInstance().trackEvent(mContext, "HP_Cou_Get");
                                showDialog("领取成功");
                            }
                            // Reloads the coupon list for the city id cached under currentCityId
                            // in the "cache" preferences.
                            mPresenter.setCouponData("" + SPUtils.getInstance("cache").getInt("currentCityId"));
                        }

                        @Override
                        public void onFail(int code, String errMsg) {
                            LogUtils.e("PBL", "code=" + code + "\t errMsg=" + errMsg);
                            ToastUtils.showToast(errMsg, App.getInstance());
                        }
                    }, String.valueOf(mData.get(position).getId()));

                } else {
                    ViewUtil.jumpToTargetActivity(LoginActivity.class);
                }
            }
        });

        // timeFinish gives the same ended state as refreshTime with a non-positive time.
        mHolder.mCvCountdownView.setOnCountTimeListener(new ZXCountTimeView.CountTimeListener() {
            @Override
            public void timeFinish() {
                holder.mCvCountdownView.setVisibility(View.GONE);
                holder.mCvCountdownView.setVisibility(View.GONE);
                holder.mBeginDate.setVisibility(View.GONE);
                holder.mBtn.setText("已结束");
                holder.mBtn.setEnabled(false);
            }
        });

        mHolder.mLeftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both picture requests go out before the detail page opens; the page receives
                // estate name, city id and estate id as a JSON string.
                mPresenter.getBuildingPicture(mData.get(position).getEstateId());
                mPresenter.getRoomTypePicture(mData.get(position).getEstateId());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("estateName", mData.get(position).getEstateName());
                    jsonObject.put("cityId", "" + SPUtils.getInstance("cache").getInt("currentCityId"));
                    jsonObject.put("estateId", mData.get(position).getEstateId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WebViewActivity.lanuch(mContext, "file:///android_asset/htmlfile/view/buildingDetail/buildDetail.html",
                        mData.get(position).getEstateName(), false, false, jsonObject.toString());
            }
        });
    }

    /**
     * The success dialog appears until the user once taps its right button, which stores
     * isCouponDialog=true in the "cache" preferences; from then on this method shows nothing. The
     * left button only dismisses, so the dialog returns on the next claim.
     */
    private void showDialog(String content) {
        boolean couponDialog = SPUtils.getInstance("cache").getBoolean("isCouponDialog", false);
        if (!couponDialog) {
            final ZXDialogView dialogView = new ZXDialogView.Builder(mContext)
                    .noShow(true)
                    .leftBtnTitle("知道了")
                    .rightBtnTitle("查看优惠卷")
                    .content("你可以进入到我的优惠卷中查看所有优惠卷")
                    .title(content)
                    .build();
            dialogView.show();
            dialogView.setOnleftBtnListener(new ZXDialogView.onLeftBtnListener() {  // 左边点击事件 知道了
                @Override
                public void leftBtnClick() {
                    dialogView.dismiss();
                }
            });
            dialogView.setOnRightBtnListener(new ZXDialogView.OnRightBtnListener() { // 右边点击事件
                @Override
                public void rightBtnClick() {
                    SPUtils.getInstance("cache").put("isCouponDialog", true);
                    WebViewActivity.lanuch(mContext, "file:///android_asset/htmlfile/view/myCoupons/myCoupons.html", "我的优惠卷", false, false);
                    dialogView.dismiss();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onViewAttachedToWindow(CouponViewHolder holder) {
        // Position is NO_POSITION (-1) while items change; such a row has no item to count down.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The count time is used as an absolute end time in epoch milliseconds: remaining =
        // countTime minus now. Example: countTime 1,000,000 with now 940,000 starts a 60,000 ms
        // countdown; now 1,010,000 gives -10,000 and the row switches to ended. A count time of 0
        // leaves the row as bound.
        long secKillSecond = mData.get(position).getCountTime();
        if (secKillSecond != 0) {
            holder.refreshTime(secKillSecond - System.currentTimeMillis());
        }
    }

    @Override
    public void onViewDetachedFromWindow(CouponViewHolder holder) {
        // Stopping on detach keeps off-screen rows from ticking; the next attach recomputes from
        // the current time.
        holder.mCvCountdownView.stop();
    }

    /**
     * Looks up the row's views once per holder, after AutoUtils.autoSize has scaled the inflated
     * layout.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView mCouponName;
        private TextView mCouponContent;
        private TextView mCouponDate;
        private TextView mCouponType;
        private TextView mBeginDate;
        private TextView mBtn;
        private TextView buySurplus;
        private ZXCountTimeView mCvCountdownView;
        private AutoLinearLayout mLeftContainer;

        public CouponViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            mCvCountdownView = (ZXCountTimeView) itemView.findViewById(R.id.cv_countdownView);
            mBtn = (TextView) itemView.findViewById(R.id.home_buy_knock);
            buySurplus = (TextView) itemView.findViewById(R.id.home_buy_surplus);
            mCouponName = (TextView) itemView.findViewById(R.id.home_buy_name);
            mCouponContent = (TextView) itemView.findViewById(R.id.home_buy_discount);
            mCouponDate = (TextView) itemView.findViewById(R.id.coupon_date);
            mCouponType = (TextView) itemView.findViewById(R.id.coupon_type);
            mBeginDate = (TextView) itemView.findViewById(R.id.begin_date);
            mLeftContainer = (AutoLinearLayout) itemView.findViewById(R.id.id_num);
        }

        /**
         * Takes remaining milliseconds: a positive value starts the countdown for that span; zero
         * or less stops it, shows all zeros, hides it and disables the button as ended.
         */
        public void refreshTime(long time) {

            if (time > 0) {
                mCvCountdownView.start(time);
            } else {
                mCvCountdownView.stop();
                mCvCountdownView.allShowZero();
                mCvCountdownView.setVisibility(View.GONE);
                mBtn.setText("已结束");
                mBtn.setEnabled(false);
            }
        }
    }


}
