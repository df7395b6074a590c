/*
 * Shows letters grouped under headings: a vertical list of group titles, each with a horizontal
 * strip of letter cards whose covers load through ImageLoader. LetterPrecenter supplies the
 * ordered titles and a title-to-letters map. requestSuccess copies both into mDatas and mData in
 * place and refreshes the outer adapter, whose rows look up their letters in mData by title.
 * Tapping a card opens a bundled HTML page in WebViewActivity with the letter's id and name as
 * JSON, and an empty map swaps the list for an empty view.
 */
package com.aldemex.zxj.service.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.CommonAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.bean.service.LetterBean;
import com.aldemex.zxj.service.iview.ILetterView;
import com.aldemex.zxj.service.presenter.LetterPrecenter;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.SpaceItemDecoration;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ProjectProcessActivity extends BaseFragAct implements ILetterView{
    private RecyclerView mActProjectRv;
    /**
     * Screen width in pixels, the base for px2dp's scaling.
     */
    private int mScreenWidth;
    /**
     * Group titles in display order. The outer adapter holds this same list, so it is refilled
     * rather than reassigned.
     */
    List<String> mDatas;
    private LetterPrecenter mPrecenter;
    /**
     * Title-to-letters lookup read by each row at bind time; LinkedHashMap keeps the presenter's
     * insertion order.
     */
    LinkedHashMap<String,List<LetterBean.ResultBean._$2016Bean>> mData = new LinkedHashMap<>();
    private AutoLinearLayout mActProjectEmptyView;

    @Override
    protected int contentView() {
        return R.layout.act_project_process;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true,"工程进度");
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mActProjectRv = (RecyclerView) findViewById(R.id.act_project_rv);
        mActProjectEmptyView = (AutoLinearLayout) findViewById(R.id.act_project_empty_view);
        mPrecenter = new LetterPrecenter(this);
        mPrecenter.requestLetterDatas();
        mDatas = new ArrayList<>();
        mActProjectRv.setAdapter(new CommonAdapter<String>(this,R.layout.item_project_process_t,mDatas
        ) {

            @Override
            public void convert(ViewHolder holder, String s) {
                holder.setText(R.id.item_project_t_tv,s);
                RecyclerView rvt = holder.getView(R.id.item_project_t_rv);
                // Captured as final so each card's binder can tell whether it belongs to the first
                // group.
                final int layoutPosition = holder.getLayoutPosition();
                // The row's title is the lookup key, so groups are matched by name rather than by
                // position in the map.
                List<LetterBean.ResultBean._$2016Bean> lists = ProjectProcessActivity.this.mData.get(mDatas.get(layoutPosition));
                rvt.setAdapter(new CommonAdapter<LetterBean.ResultBean._$2016Bean>(ProjectProcessActivity.this,R.layout.item_project_process,lists) {
                    @Override
                    public void convert(ViewHolder holder, final LetterBean.ResultBean._$2016Bean item) {
                        // The item_2_tv label shows only on the first card of the first group: row
                        // 0 card 0 shows it, while row 0 card 1 and row 1 card 0 do not. It is set
                        // both ways because holders are reused.
                        if (layoutPosition == 0) {
                            if (holder.getLayoutPosition() == 0) {
                                holder.setVisible(R.id.item_2_tv,true);
                            }else {
                                holder.setVisible(R.id.item_2_tv,false);
                            }
                        }else{
                            holder.setVisible(R.id.item_2_tv,false);
                        }
                        String letterCoverUrl = item.getLetterCoverUrl();
                        holder.setText(R.id.item_project_content,item.getLetterName());
                        ImageView img = holder.getView(R.id.itme_project_t_tv);
                        // Loading, an empty URL and a failure all show the same home_banner
                        // placeholder, and images are cached in memory and on disk.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showStubImage(R.mipmap.home_banner)
                                .showImageForEmptyUri(R.mipmap.home_banner)
                                .showImageOnFail(R.mipmap.home_banner)
                                .cacheInMemory(true)
                                .cacheOnDisc(true).build();
                        ImageLoader.getInstance().displayImage(letterCoverUrl,img,options);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds a JSON object string with letterId and letterName and
                                // passes it, together with the local page address and title, to
                                // WebViewActivity.lanuch.
                                String data = "{ \"letterId\": \"" + item.getLetterId() + "\",\"letterName\":\"" + item.getLetterName() +"\"}";
                                WebViewActivity.lanuch(mContext,"file:///android_asset/htmlfile/view/letterBook/letterBook.html","万科家书",false,true,data);
                            }
                        });
                    }
                });
                // A horizontal layout manager is set on every bind, replacing the one left by an
                // earlier bind of a recycled row.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvt.setLayoutManager(linearLayoutManager);
                // 24 is a value from the 750-wide design, scaled to the screen width. A recycled
                // row keeps its spacing, so it is added on the row's first bind only.
                if (rvt.getTag() == null) {
                    rvt.addItemDecoration(new SpaceItemDecoration(px2dp(24)));
                    rvt.setTag(true);
                }
            }
        });
        mActProjectRv.setLayoutManager(new LinearLayoutManager(this));
        initListener();
    }

    private void initListener() {

    }

    /**
     * 将750宽设计稿上的像素值按屏幕宽度换算为实际像素
     */
    public int px2dp(int px) {
        // Example: on a screen 1080 pixels wide the scale is 1080 / 750 = 1.44, so px2dp(24) gives
        // 24 × 1.44 + 0.5 = 35.06, which truncates to 35.
        float scale = mScreenWidth / (float) 750; //获取uedesign设计稿的宽度
        return (int) (px * scale + 0.5f);
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    @Override
    public void requestSuccess(List<String> datas, LinkedHashMap<String, List<LetterBean.ResultBean._$2016Bean>> result) {
        //建提示语
        if (result.size()==0) {
            // The choice depends on the map's size, not on datas.
            mActProjectEmptyView.setVisibility(View.VISIBLE);
            mActProjectRv.setVisibility(View.GONE);
        }else{
            mActProjectEmptyView.setVisibility(View.GONE);
            mActProjectRv.setVisibility(View.VISIBLE);
        }
        // Both collections are cleared and refilled in place before one full refresh, so each
        // row's next bind reads the new map.
        mDatas.clear();
        mDatas.addAll(datas);
        mData.clear();
        mData.putAll(result);
        mActProjectRv.getAdapter().notifyDataSetChanged();
    }
}
