/*
 * Shows one group of PhotoViews in an inner pager, with a "current/total" title and a row of dots
 * whose highlight slides as the user swipes. Arguments pick the group: a "key" of 10 reads App's
 * picture map at index "data"; any other key reads the PhotoView list of the tab bean at that
 * index. The PhotoViews come from App rather than being created here, so the adapter moves each
 * one into this pager when it is shown. Both the left title button and the back view close the
 * whole activity.
 */
package com.aldemex.zxj.building.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseFragment;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.bean.build.ViewPictureTabBean;
import com.aldemex.zxj.widget.HackyViewPager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ViewPictureFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private HackyViewPager mViewPager;
    private LinearLayout mContainerPoint;//圆点

    private ArrayList<PhotoView> mImgData;
    private View mFocusPoint;
    /**
     * Pixel distance between the left edges of two neighbouring dots, measured after layout; it
     * stays 0 with fewer than two dots, so the focus dot never moves.
     */
    private int mPointSpace;
    private AutoRelativeLayout mBackViewContainer;

    @Override
    protected int contentView() {
        return R.layout.frag_view_picture;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        if (arguments != null) {
            int index = arguments.getInt("data");
            int inKey = arguments.getInt("key");
            if (inKey == 10) {
                mImgData = App.getInstance().getViewPic().get(index);
            } else {
                mImgData = App.getInstance().getTabBeans().get(index).getmImgData();
            }
        }

        // The title starts at "1/N" because the pager opens on its first page; onPageSelected
        // updates it afterwards.
        initTitleBar(true, "1/" + mImgData.size());
        setTitleTextColor(Color.WHITE);
        setTitleBarBg(ViewUtil.getResourceColor(getActivity(), R.color.black));
        setLeftImage(R.mipmap.icon_back_white);

        mViewPager = (HackyViewPager) findViewById(R.id.picture_view_pager);
        mContainerPoint = (LinearLayout) findViewById(R.id.guide_container_point);
        mFocusPoint = findViewById(R.id.guide_focus_point);
        mBackViewContainer = (AutoRelativeLayout) findViewById(R.id.back_view);

        ImageView iv = (ImageView) findViewById(R.id.btn_left);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        initData();

        mBackViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initData() {
        // Dot spacing can only be read once the dots are laid out, so it is measured on the first
        // layout pass and the listener is then removed.
        mContainerPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContainerPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (mContainerPoint.getChildCount() >= 2) {
                    mPointSpace = mContainerPoint.getChildAt(1).getLeft() - mContainerPoint.getChildAt(0).getLeft();
                }
            }
        });

        int size = mImgData.size();
        // Each dot is 16 units square, and every dot after the first gets a 20-unit left margin,
        // so the measured spacing is dot width plus gap.
        for (int i = 0; i < size; i++) {
            View point = new View(getActivity());
            point.setBackgroundResource(R.drawable.view_picture_point_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.px2dp(16), SizeUtils.px2dp(16));
            if (i != 0) {
                params.leftMargin = SizeUtils.px2dp(20);
            }
            mContainerPoint.addView(point, params);
        }

        mViewPager.setAdapter(new MyViewPager());
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The focus dot's margin is spacing × (position + offset), rounded by adding 0.5 before
        // truncation. For example, spacing 36, position 2 and offset 0.5 give 72 + 18 + 0.5 =
        // 90.5, so the margin is 90 px.
        int leftMargin = (int) (mPointSpace * positionOffset + mPointSpace * position + 0.5f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFocusPoint.getLayoutParams();
        params.leftMargin = leftMargin;
        mFocusPoint.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so the third page shows "3/N".
        setTitleText((position + 1) + "/" + mImgData.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pages are the stored PhotoViews themselves, and each also serves as its page's key object,
     * which is why isViewFromObject compares by identity.
     */
    private class MyViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            return mImgData == null ? 0 : mImgData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView imageView = mImgData.get(position);
            // A PhotoView may still sit in an earlier parent, such as the pager of an earlier
            // fragment instance, and a view can have only one parent. removeAllViews clears every
            // child of that old parent, not only this one.
            ViewGroup parent = (ViewGroup) imageView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the PhotoView stays in App's list and can be shown again.
            container.removeView((View) object);
        }
    }
}
