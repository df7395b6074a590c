/*
 * Fills each row of a list of followed estates with its name, address, price text, a status tag, a
 * thumbnail, tag chips and a divider. The tag background is chosen by matching the status text,
 * and the tag is hidden when nothing matches. Each bind resets the views that a recycled holder
 * may still hold from an earlier row, such as the chips and the divider. A tap on the attention
 * area passes the row's bind-time position to the listener set through setOnAttentionListener, and
 * does nothing while no listener is set.
 */
package com.aldemex.zxj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.xsxt.zxj.zxjlibrary.image.DisplayImageOptionsCfg;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.bean.build.SearchBean;
import com.aldemex.zxj.widget.FlowLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class MyAttentionAdapter extends CommonAdapter<SearchBean.ResultBean.RowsBean> {

    /**
     * Null until setOnAttentionListener is called; the click handler checks for null, so rows
     * bound before a listener is set still pick it up when tapped.
     */
    private OnAttentionClick listener;

    public MyAttentionAdapter(Context context, int layoutId, List<SearchBean.ResultBean.RowsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, SearchBean.ResultBean.RowsBean rowsBean) {
        ImageView attention = holder.getView(R.id.item_latest_house_hert);
        ImageView img = holder.getView(R.id.latest_house_img);
        AutoRelativeLayout att = holder.getView(R.id.item_latest_attention);
        holder.setVisible(R.id.latest_house_container, true);
        holder.setText(R.id.latest_house_name, rowsBean.getEstateName());
        holder.setText(R.id.latest_house_address, rowsBean.getEstateAddr());
        holder.setText(R.id.latest_house_flag, rowsBean.getPheaseStatusTran());
        holder.setVisible(R.id.latest_house_flag, true);
        // A null price shows the no-quote text. A price that already contains the prefix character
        // only gets the per-square-metre suffix; otherwise the prefix is added too, so "12000"
        // becomes the prefix plus "12000/m²".
        String estatePrice = rowsBean.getEstatePrice();
        if (estatePrice != null) {
            boolean flag = estatePrice.contains("约");
            if (flag) {
                holder.setText(R.id.latest_house_price, rowsBean.getEstatePrice() + "/m²");
            } else {
                holder.setText(R.id.latest_house_price, "约" + rowsBean.getEstatePrice() + "/m²");
            }
        } else {
            holder.setText(R.id.latest_house_price, "暂无报价");
        }

        // Calling equals on the literal copes with a null status. Two statuses share the
        // project_tag_new background, and any unmatched status hides the tag that was made visible
        // above.
        if ("售罄".equals(rowsBean.getPheaseStatusTran())) {
            holder.setBackgroundRes(R.id.latest_house_flag, R.mipmap.project_tag_soldout);
        } else if ("热销".equals(rowsBean.getPheaseStatusTran())) {
            holder.setBackgroundRes(R.id.latest_house_flag, R.mipmap.latest_house_tag_bg);
        } else if ("新品".equals(rowsBean.getPheaseStatusTran())) {
            holder.setBackgroundRes(R.id.latest_house_flag, R.mipmap.project_tag_new);
        } else if ("即将开盘".equals(rowsBean.getPheaseStatusTran())) {
            holder.setBackgroundRes(R.id.latest_house_flag, R.mipmap.project_tag_new);
        }else if ("清盘促销".equals(rowsBean.getPheaseStatusTran())) {
            holder.setBackgroundRes(R.id.latest_house_flag, R.mipmap.project_tag_sale);
        }else if ("即将加推".equals(rowsBean.getPheaseStatusTran())) {
            holder.setBackgroundRes(R.id.latest_house_flag, R.mipmap.project_tag_add);
        }else {
            holder.setVisible(R.id.latest_house_flag, false);
        }

        // Hides the divider only under the last row: with 5 items, position 4 hides it. Both
        // branches set visibility because recycled holders keep the previous state.
        int itemCount = getItemCount();
        if (holder.getLayoutPosition() == itemCount - 1) {
            holder.setVisible(R.id.item_latest_view, false);
        } else {
            holder.setVisible(R.id.item_latest_view, true);
        }

        FlowLayout containerLayout = holder.getView(R.id.tag_view_container);
        // Clears chips left from the row this holder showed before, so tags don't build up as rows
        // scroll.
        containerLayout.removeAllViews();
        containerLayout.setlMarginLeft(SizeUtils.px2dp(12));
        containerLayout.setMarginTop(SizeUtils.px2dp(8));
        String estateThumbnail = rowsBean.getFirstImgUrl() + "?x-oss-process=image/resize,h_474,limit_1";
        DisplayImageOptions options = DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.home_banner);
        ImageLoader.getInstance().displayImage(estateThumbnail, img, options);


        attention.setImageResource(R.mipmap.icon_attention);
        List<String> estateTag = rowsBean.getEstateTag();

        // Chips are added only for a non-empty tag list; otherwise the container stays empty after
        // the clear above.
        if (estateTag != null && estateTag.size() > 0) {
            containerLayout.addTextView(estateTag);

        }

        // Captured at bind time, so the listener gets the position the row had when it was bound.
        final int position = holder.getLayoutPosition();
        att.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAttention(position);
                }
            }
        });
    }

    public void setOnAttentionListener(OnAttentionClick attentionListener) {
        this.listener = attentionListener;
    }

    public interface OnAttentionClick {
        void onAttention(int position);
    }

}
