/*
 * Binds each new-house search row in a CommonAdapter list: price, name, address, a status tag,
 * feature tags, a resized thumbnail and a follow heart. A tap on the follow area is passed to an
 * OnAttentionClick listener with the row's estate id, follow flag and position. The same tap
 * stores that row's heart in mAttention, so a later setAttentionStatue call redraws that icon.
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

public class LatestHouseAdapter extends CommonAdapter<SearchBean.ResultBean.RowsBean>{
    /**
     * Receives follow taps; while it is null, taps are ignored and mAttention is not updated.
     */
    private OnAttentionClick listener;
    /**
     * Holds the heart icon of the row whose follow button was tapped last, for setAttentionStatue.
     */
    private ImageView mAttention;

    public LatestHouseAdapter(Context context, int layoutId, List<SearchBean.ResultBean.RowsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(final ViewHolder holder, final SearchBean.ResultBean.RowsBean rowsBean) {
        ImageView img = holder.getView(R.id.latest_house_img);
        final ImageView heart = holder.getView(R.id.item_latest_house_hert);
        AutoRelativeLayout attention = holder.getView(R.id.item_latest_attention);
        holder.setVisible(R.id.latest_house_container,true);
        // Example: "12000" is shown as "约12000/m²", "约12000" is kept as "约12000/m²", and a null
        // price shows "暂无报价".
        if (rowsBean.getEstatePrice()!=null) {
            boolean flag = rowsBean.getEstatePrice().contains("约");
            if (flag){
                holder.setText(R.id.latest_house_price,rowsBean.getEstatePrice() + "/m²");
            }else{
                holder.setText(R.id.latest_house_price,"约"+rowsBean.getEstatePrice() + "/m²");
            }
        }else{
            holder.setText(R.id.latest_house_price,"暂无报价");
        }
        int itemCount = getItemCount();
        // The divider is hidden only on the last row; with 5 items, that is position 4.
        if (holder.getLayoutPosition() == itemCount - 1) {
            holder.setVisible(R.id.item_latest_view, false);
        } else {
            holder.setVisible(R.id.item_latest_view, true);
        }
        holder.setText(R.id.latest_house_name,rowsBean.getEstateName());
        holder.setText(R.id.latest_house_address,rowsBean.getEstateAddr());

        // The status text is set first; the branches below pick its background or hide the tag.
        holder.setText(R.id.latest_house_flag,rowsBean.getStatus());

        holder.setVisible(R.id.latest_house_flag,true);
        String status = rowsBean.getStatus();
        if ("售罄".equals(status)) {
            holder.setBackgroundRes(R.id.latest_house_flag, R.mipmap.project_tag_soldout);
        } else if ("热销".equals(status)) {
            holder.setBackgroundRes(R.id.latest_house_flag, R.mipmap.latest_house_tag_bg);
        } else if ("新品".equals(status)) {
            holder.setVisible(R.id.latest_house_flag,false);
        } else if ("即将开盘".equals(status)) {
            holder.setBackgroundRes(R.id.latest_house_flag, R.mipmap.project_tag_new);
        } else if ("清盘促销".equals(status)) {
            holder.setBackgroundRes(R.id.latest_house_flag, R.mipmap.project_tag_sale);
        } else if ("即将加推".equals(status)) {
            holder.setBackgroundRes(R.id.latest_house_flag, R.mipmap.project_tag_add);
        }else {
            holder.setVisible(R.id.latest_house_flag,false);
        }
        FlowLayout containerLayout = holder.getView(R.id.tag_view_container);
        // A recycled row still holds the previous item's tags, so the flow layout is cleared
        // before new ones are added.
        containerLayout.removeAllViews();
        containerLayout.setlMarginLeft(SizeUtils.px2dp(10));
        containerLayout.setMarginTop(SizeUtils.px2dp(8));
        // Appends an Alibaba Cloud OSS image-processing query that asks for the thumbnail resized
        // to height 474.
        String url = rowsBean.getEstateThumbnail() + "?x-oss-process=image/resize,h_474,limit_1";
        DisplayImageOptions options = DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.home_banner);

        ImageLoader.getInstance().displayImage(url,img,options);

        // A focusFlag of 1 shows the followed heart; any other value shows the not-followed one.
        if (rowsBean.getFocusFlag() == 1) {
            heart.setImageResource(R.mipmap.icon_attention);
        } else {
            heart.setImageResource(R.mipmap.my_icon_my_concern_no);
        }
        List<String> estateTag = rowsBean.getEstateTag();
        if (estateTag!=null) {
            if (estateTag.size() > 0) {
                containerLayout.addTextView(estateTag);
            }
        }
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The heart is remembered before the callback, and the position is read at tap
                    // time rather than bind time, so it reflects the row's current place in the
                    // list.
                    mAttention = heart;
                    listener.attentionClick(rowsBean.getEstateId(), rowsBean.getFocusFlag(), holder
                            .getLayoutPosition());
                }
            }
        });
    }

    public void setOnAttentionClickListener(OnAttentionClick clickListener) {
        this.listener = clickListener;
    }

    /**
     * Acts on the icon held in mAttention, the heart of the row whose follow button was tapped.
     */
    public void setAttentionStatue(boolean statue) {
        // Call only after a follow tap has set mAttention; before that, it is null.
        if (statue) {
            mAttention.setImageResource(R.mipmap.my_icon_my_concern);
        } else {
            mAttention.setImageResource(R.mipmap.my_icon_my_concern_no);
        }
    }

    public interface OnAttentionClick {
        /**
         * Gets the tapped row's estate id, its current focusFlag and its layout position.
         */
        void attentionClick(String estateId, int flag, int position);
    }
}
