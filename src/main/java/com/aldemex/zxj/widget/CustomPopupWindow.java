/*
 * A drop-down filter popup with two modes chosen by type. Type 3 shows every key of the moreType
 * map as a group with its own three-column grid of tags, tracks the chosen tag of each group in
 * moresSelect, and reports through a confirm button. Any other type shows a three-column grid of
 * plain strings, where one tap reports that string and dismisses. Views are built only in
 * setMoreTypeDatas, so call it after construction and before showing. Set the result listener
 * before any tap, since every tap path calls it.
 */
package com.aldemex.zxj.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.third.basepopup.BasePopupWindow;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.CommonAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.bean.build.AttentionEventType;
import com.aldemex.zxj.bean.build.CityTagBean;
import com.aldemex.zxj.building.view.BuildingFrg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 自定义pop控件
 */
public class CustomPopupWindow extends BasePopupWindow{

    /**
     * Mode selector: 3 shows grouped tags with a confirm button. 0, 1 and 2 pick which BuildingFrg
     * field marks the highlighted string, and other values highlight nothing.
     */
    private int mType;
    private Context mContext;
    private List<String> mData;
    private TextView mPopUpConfirm;
    private RecyclerView recyclerView;
    private int mLayoutType;
    private OnResultSelectedListener mListener;
    /**
     * Holds one entry per moreType key, in key order. Each entry's name is the tag chosen in that
     * group, and "不限" means no limit.
     */
    private List<AttentionEventType> moresSelect;
    private List<String> moreList = null;
    private LinkedHashMap<String,List<CityTagBean.ResultBean.SubListBean>> moreType;

    /**
     * Only stores the arguments; views are looked up later in initView. Back press is turned off,
     * and a touch outside dismisses the popup.
     */
    public CustomPopupWindow(Activity context, List<String> data, int layoutType,int type,LinkedHashMap<String,List<CityTagBean.ResultBean.SubListBean>> moreType) {
        super(context);
        setBackPressEnable(false);
        setDismissWhenTouchOuside(true);
        this.mType = type;
        this.mData = data;
        this.mContext = context;
        this.mLayoutType = layoutType;
        this.moreType = moreType;

    }


    private void initView() {
        mPopUpConfirm = (TextView) findViewById(R.id.pop_up_confirm);
        recyclerView = (RecyclerView) findViewById(R.id.pop_recycle_view);
        recyclerView.setVisibility(View.VISIBLE);
        mPopUpConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports "1" when every group is still "不限", which includes an empty list, and
                // "2" otherwise. For example, two groups with one set to any other tag give "2".
                // The second argument is always true.
                boolean allUnlimited = true;
                for (int i = 0; i < moresSelect.size(); i++){
                    if (!moresSelect.get(i).getName().equals("不限")){
                        allUnlimited = false;
                    }
                }
                mListener.onSelected(allUnlimited?"1":"2", true);
                dismiss();
            }
        });

        if (mType == 3){
            // Type 3 fixes the list height with SizeUtils.px2dpH(680) and pads the left and
            // bottom; groups stack vertically, each with its own grid.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.px2dpH(680));
            recyclerView.setPadding(SizeUtils.px2dp(28),0,0,SizeUtils.px2dp(60));
            recyclerView.setLayoutParams(params);
            recyclerView.setAdapter(getMoreAdapter(moreType));
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }else{
            // Plain mode has no confirm step, because a tap in the grid reports and dismisses at
            // once.
            mPopUpConfirm.setVisibility(View.GONE);
            recyclerView.setAdapter(getAdapter(mData));
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }


    }

    /**
     * 更多的指标，每个 key 一组可选条目
     */
    private RecyclerView.Adapter getMoreAdapter(LinkedHashMap<String, List<CityTagBean.ResultBean.SubListBean>> moreType) {
        // moreList is rebuilt on every call. LinkedHashMap keeps insertion order, so group
        // positions follow key order, and moresSelect must be in that same order.
        moreList = new ArrayList<>();
        // 将所有的 key 装进去
        for (String s : moreType.keySet()){
            moreList.add(s);
        }


        return new CommonAdapter<String >(mContext, R.layout.item_more_text, moreList ) {
            @Override
            public void convert(ViewHolder holder, final String s) {
                // 更多的指标
                holder.setText(R.id.item_more2_tv, s);
                // 每个里面有一个条目
                RecyclerView moreRecycleView = holder.getView(R.id.more_recycle_view);
                moreRecycleView.setLayoutManager(new GridLayoutManager(mContext, 3));
                final List<CityTagBean.ResultBean.SubListBean> subListBeen = moreType.get(s);
                // The group's adapter position is captured at bind time and used below as the
                // index into moresSelect, so moresSelect needs at least as many entries as there
                // are keys.
                final int position = holder.getLayoutPosition();
                moreRecycleView.setAdapter(new CommonAdapter< CityTagBean.ResultBean.SubListBean>(mContext, R.layout.item_drop_menu, subListBeen) {
                    @Override
                    public void convert(ViewHolder holder,  CityTagBean.ResultBean.SubListBean  subListBean) {
                        TextView textView = holder.getView(R.id.tvName);
                        View convertView = holder.getConvertView();
                        textView.setText(subListBean.getTagName());
                        // Only the matching tag is highlighted; the other cells get back the plain
                        // look of item_drop_menu, as a recycled view may hold the highlight.
                        if (subListBean.getTagName().equals(moresSelect.get(position).getName())){
                            convertView.setBackgroundDrawable(ViewUtil.getResourceDrawable(mContext, R.drawable.city_iten_header_item_bg_select));
                            textView.setTextColor(ViewUtil.getResourceColor(mContext, R.color.color_f0514f));

                        } else {
                            convertView.setBackgroundDrawable(ViewUtil.getResourceDrawable(mContext, R.drawable.city_iten_header_item_bg));
                            textView.setTextColor(ViewUtil.getResourceColor(mContext, R.color.color_666666));
                        }
                        // Registered on the inner adapter at each bind, replacing any earlier
                        // listener. A click stores the tapped tag as this group's choice, then
                        // refreshes the outer list, which rebinds every group and moves the
                        // highlight.
                        setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object o, int pos) {
                                String tagName = ((CityTagBean.ResultBean.SubListBean) o).getTagName();
                                // 用外层 position 记录位置 点击之后使用 notifyDataSetChange
                                moresSelect.get(position).setName(tagName);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                });



            }
        };
    }

    //设置适配器
    private CommonAdapter<String> getAdapter(final List<String> data) {
        return new CommonAdapter<String>(mContext, R.layout.item_drop_menu, data) {
            @Override
            public void convert(ViewHolder holder, final String s) {
                View itemView = holder.getConvertView();
                TextView textView = holder.getView(R.id.tvName);
                textView.setText(s);
                // A recycled cell first gets back the plain look of item_drop_menu.
                itemView.setBackgroundDrawable(ViewUtil.getResourceDrawable(mContext, R.drawable.city_iten_header_item_bg));
                textView.setTextColor(ViewUtil.getResourceColor(mContext, R.color.color_666666));
                // Highlight rule by type: 0 matches BuildingFrg.area, 1 subway, 2 houseType.
                // equals is called on these static fields, so they must be non-null for types 0 to
                // 2.
                switch (mType) {
                    case 0:
                        if (BuildingFrg.area.equals(s)) {
                            itemView.setBackgroundDrawable(ViewUtil.getResourceDrawable(mContext, R.drawable.city_iten_header_item_bg_select));
                            textView.setTextColor(ViewUtil.getResourceColor(mContext, R.color.color_f0514f));
                        }
                        break;
                    case 1:
                        if (BuildingFrg.subway.equals(s)) {
                            itemView.setBackgroundDrawable(ViewUtil.getResourceDrawable(mContext, R.drawable.city_iten_header_item_bg_select));
                            textView.setTextColor(ViewUtil.getResourceColor(mContext, R.color.color_f0514f));
                        }
                        break;
                    case 2:
                        if (BuildingFrg.houseType.equals(s)) {
                            itemView.setBackgroundDrawable(ViewUtil.getResourceDrawable(mContext, R.drawable.city_iten_header_item_bg_select));
                            textView.setTextColor(ViewUtil.getResourceColor(mContext, R.color.color_f0514f));
                        }
                        break;
                    default:

                        break;

                }

                //点击每一个条目 并且点掉 popUpWindow
                setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                        // Reports the string at the tapped position of mData, which is the same
                        // list this adapter shows.
                        mListener.onSelected(mData.get(position), true);
                        dismiss();
                    }
                });
            }

        };
    }


    @Override
    public View onCreatePopupView() {
        // The content comes from item_pop_container, which must hold pop_up_confirm and
        // pop_recycle_view for initView.
        return createPopupById(R.layout.item_pop_container);
    }

    /**
     * No animation view and no show or exit Animation is supplied.
     */
    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    protected Animation initExitAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        // The whole popup view is given as the click-to-dismiss view.
        return getPopupWindowView();
    }

    /**
     * 暴露一个接口 用于返回最后点击的 数据
     */
    public void setOnResultSelected(OnResultSelectedListener listener) {
        this.mListener = listener;
    }


    /**
     * Stores the selections for each group and builds the views. Calling it again rebinds the
     * adapters and replaces the confirm listener.
     */
    public void setMoreTypeDatas(List<AttentionEventType> moresSelect){
        this.moresSelect = moresSelect;
        initView();
    }

    /**
     * data is the tapped string in plain mode, or "1" or "2" from confirm in type 3.
     */
    public interface OnResultSelectedListener {
        void onSelected(String data, boolean bl);
    }
}
