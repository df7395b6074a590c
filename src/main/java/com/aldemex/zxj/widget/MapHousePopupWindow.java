/*
 * Shows a two-pane chooser popup: a left list of strings and a right list whose strings come from
 * mMap under the chosen left position. Tapping a left row moves the highlight to it, stores its
 * position in the static BaiduMapActivity.selectLeft and reloads the right list. Tapping a right
 * string writes it as the name of the datas entry at that left position, notifies the listener and
 * dismisses. Because selectLeft is static, it is read while binding and written on click, so the
 * left choice outlives the popup. The views are built by initView, which the first constructor
 * calls at once and setDatas calls again.
 */
package com.aldemex.zxj.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.third.basepopup.BasePopupWindow;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ConvertUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.widget.CustomRecyclerViewDivider;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.CommonAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.bean.build.AttentionEventType;
import com.aldemex.zxj.building.view.BaiduMapActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MapHousePopupWindow extends BasePopupWindow {

    private Context mContext;
    private CommonAdapter adapter;
    private RecyclerView mLeftRecyclerView,mRightRecyclerView;
    private ArrayList<String> mLeftData;
    /**
     * Key is a left-row position; the value is the list handed to the right adapter when that row
     * is chosen.
     */
    private ArrayMap<Integer,ArrayList<String>> mMap;
    /**
     * Position of the last clicked left row; binding also uses it as the key when it records the
     * highlighted row's views.
     */
    private int mPosition = 0;

    private WeakHashMap<Integer, View> mItemHashMap = new WeakHashMap<>();
    private WeakHashMap<Integer, TextView> mTextViewHashMap = new WeakHashMap<>();

    /**
     * 是否选择第一条
     */
    private boolean mChoseFirst = false;
    private RelativeLayout mSelectedLayout;
    private TextView mSelectedTextView;

    /**
     * 回调接口
     */
    public interface OnResultSelectedListener {
        public void onSelected();
    }

    private OnResultSelectedListener mListener;

    /**
     * Builds the lists straight away with mChoseFirst left false, so binding highlights no left
     * row until one is clicked.
     */
    public MapHousePopupWindow(Activity context, ArrayList<String> leftData, ArrayMap<Integer,
            ArrayList<String>> map) {
        super(context);
        this.mLeftData = leftData;
        this.mMap = map;
        this.mContext = context;
        initView();
    }

    /**
     * Does not build the views; they are built only when setDatas calls initView, so setDatas must
     * be called before the popup shows its lists.
     */
    public MapHousePopupWindow(Activity context, ArrayList<String> leftData,
                               ArrayMap<Integer, ArrayList<String>> map,boolean choseFirst) {
        super(context);
        this.mLeftData = leftData;
        this.mMap = map;
        this.mChoseFirst = choseFirst;
        this.mContext = context;

    }

    private void initView() {
        mLeftRecyclerView = (RecyclerView) findViewById(R.id.left_recycle_view);
        mRightRecyclerView = (RecyclerView) findViewById(R.id.right_recycle_view);
        mRightRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRightRecyclerView.addItemDecoration(new CustomRecyclerViewDivider(mContext,
                LinearLayoutManager.HORIZONTAL, 1,
                ViewUtil.getResourceColor(mContext, R.color.color_e0e0e0), 0, 0));


        mLeftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The anonymous adapter reads and writes this popup's selection fields, so the highlight
        // state lives in the popup rather than in the adapter.
        adapter = new CommonAdapter<String>(mContext, R.layout.item_map_choose_house_left,
                mLeftData) {
            @Override
            public void convert(final ViewHolder holder, String s) {
                holder.setText(R.id.map_choose_left, s);

                // Highlights the row whose text equals the entry at BaiduMapActivity.selectLeft,
                // and keeps it in mSelectedLayout and mSelectedTextView as the current selection.
                if(mChoseFirst
                        && mLeftData != null && mLeftData.size() > 0
                        && (mLeftData.get(BaiduMapActivity.selectLeft)).equals(s)){
                    mSelectedLayout = holder.getView(R.id.left_choose_layout);
                    mSelectedTextView = holder.getView(R.id.map_choose_left);
                    mSelectedLayout.setBackgroundColor(ViewUtil.getResourceColor(mContext,
                            R.color.color_fafafa));
                    mSelectedTextView.setTextColor(ViewUtil.getResourceColor(mContext,
                            R.color.color_f0514f));
                    mItemHashMap.put(mPosition, mSelectedLayout);
                    mTextViewHashMap.put(mPosition, mSelectedTextView);
                }

                // Runs on every left-row bind, so the right list is rebuilt for selectLeft, not
                // for the row being bound, each time a left row is drawn.
                showRightRecycleView(BaiduMapActivity.selectLeft);

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Layout position is read at click time, since the holder may have been
                        // rebound to another row after the listener was set.
                        mPosition = holder.getLayoutPosition();
                        // Written before the highlight check, so even a click on the already
                        // highlighted row keeps selectLeft in step.
                        BaiduMapActivity.selectLeft = mPosition;
                        TextView textView = holder.getView(R.id.map_choose_left);
                        // A click on the row already highlighted changes nothing; any other row
                        // swaps the colours (when a row was highlighted) and reloads the right list.
                        if(!textView.equals(mSelectedTextView)){
                            v.setBackgroundColor(ViewUtil.getResourceColor(mContext,
                                    R.color.color_fafafa));
                            textView.setTextColor(ViewUtil.getResourceColor(mContext,
                                    R.color.color_f0514f));
                            if (mSelectedTextView != null) {
                                mSelectedLayout.setBackgroundColor(Color.WHITE);
                                mSelectedTextView.setTextColor(ViewUtil.getResourceColor(mContext,
                                        R.color.color_666666));
                            }
                            // The clicked row becomes the one reset to white and color_666666 when
                            // another row is clicked next.
                            mSelectedTextView = textView;
                            mSelectedLayout = (RelativeLayout)v;
                            showRightRecycleView(holder.getLayoutPosition());
                        }

                    }
                });
            }
        };
        mLeftRecyclerView.setAdapter(adapter);
    }

    /**
     * pos both picks the right-hand strings from mMap and indexes datas; with no entry of datas at
     * pos, no right row is drawn as selected and a pick is not stored.
     */
    private void showRightRecycleView(final int pos){
        // Each call installs a new adapter, dropping the old one with its click listeners;
        // mMap.get(pos) supplies the strings for left position pos.
        mRightRecyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_map_choose_house_right,
                mMap.get(pos)) {

            @Override
            public void convert(ViewHolder holder,final String s) {
                holder.setText(R.id.map_choose_right, s);
                // For example, with pos 2 and datas.get(2) named "A", only the right row showing
                // "A" is drawn in color_f0514f on color_fafafa, and the rest are drawn on white.
                if(pos < datas.size() && datas.get(pos).getName().equals(s)){
                    holder.setTextColorRes(R.id.map_choose_right, R.color.color_f0514f);
                    holder.setBackgroundRes(R.id.right_choose_layout, R.color.color_fafafa);
                }else{
                    holder.setTextColor(R.id.map_choose_right, 0xff666666);
                    holder.setBackgroundRes(R.id.right_choose_layout, R.color.white);
                }

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (pos < datas.size()) {
                            // The pick is stored before the listener runs, so onSelected can
                            // already read the new name from the list given to setDatas.
                            datas.get(pos).setName(s);
                        }
                        if(mListener != null){
                            mListener.onSelected();
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.activity_custom_dialog);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {

        // Slides in from 350dp above its resting place to zero offset over 200 ms; the exit
        // animation runs the same path in reverse.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -ConvertUtils.dp2px(
                350f), 0);
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    @Override
    protected Animation initExitAnimation() {

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -ConvertUtils.dp2px(350f));
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    @Override
    public View getClickToDismissView() {
        // Returns the popup's whole root view as the view whose click dismisses the popup.
        return getPopupWindowView();
    }

    /**
     * Indexed by left position, like mMap; each entry's name holds the right-hand string picked
     * for that position.
     */
    private List<AttentionEventType> datas;

    /**
     * A null or empty argument is replaced by a new empty list, so datas is never null after this
     * call; initView then rebuilds both adapters against it.
     */
    public void setDatas(List<AttentionEventType> datas) {
        if (datas != null && datas.size() > 0) {
            this.datas = datas;
        } else {
            this.datas = new ArrayList<>();
        }

        initView();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnResultSelected(OnResultSelectedListener listener) {
        this.mListener = listener;
    }
}
