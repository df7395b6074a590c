/*
 * Shows a full-screen picture browser: a row of tabs sits above an outer pager, which holds one
 * ViewPictureFragment per picture group. The "flag" extra picks where the groups come from. A
 * value of 0 reads grouped lists and PhotoViews from App and skips empty groups; any other value
 * reads App's tab beans and preselects the tab whose id equals the "hxId" extra. Tabs and pages
 * stay in step both ways: checking a tab moves the pager to that button's index in mBtns, and
 * selecting a page checks the button at that index. mBtns and mFragments are filled in the same
 * order, so their indexes line up.
 */
package com.aldemex.zxj.building.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.bean.build.ViewPictureBean;
import com.aldemex.zxj.bean.build.ViewPictureTabBean;
import com.aldemex.zxj.widget.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ViewPictureActivity extends BaseFragAct implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private HorizontalScrollView mScrollView;
    private RadioGroup mRadioGroup;
    private RadioGroup mRadioGroup2;
    private FrameLayout mFraContainer;
    private HackyViewPager mViewPager;

    /**
     * Reassigned for each button as it is created, so it holds no lasting state between buttons.
     */
    private RadioGroup.LayoutParams layoutParams;
    /**
     * Set once the tabs go into the equal-width group, which does not scroll; onCheckedChanged
     * then skips centring the chosen tab.
     */
    private boolean isSpaceEqual = false;

    private ArrayMap<Integer, ArrayList<PhotoView>> mImgMap;//保存原始图片资源
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<RadioButton> mBtns = new ArrayList<>();
    private ArrayList<ViewPictureTabBean> tabBeans;//样板房传来的参数
    private ArrayMap<Integer, ArrayList<ViewPictureBean.Detail.ListBean>> map;//房屋布置图传来的参数
    /**
     * Index into mBtns and mFragments of the shown page; it starts at 0, so the pager opens on the
     * first page before the delayed tab check runs.
     */
    private int mCurrent = 0;
    private int mFlag; //判断从哪里进入
    private int mHxId;

    private int screenHalf; //屏幕宽度的一半
    /**
     * Index into mBtns to check once the tab group is laid out; only the tab-bean path changes it
     * from 0.
     */
    private int mCheckedId = 0; //已选中的Id

    @Override
    protected int contentView() {
        return R.layout.activity_view_picture;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFraContainer = (FrameLayout) findViewById(R.id.fra_container);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRadioGroup2 = (RadioGroup) findViewById(R.id.radio_group2);
        mScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);

        mViewPager = (HackyViewPager) findViewById(R.id.pic_view_pager);
        //判断从样板房 还是 房屋布置图进入
        mFlag = getIntent().getIntExtra("flag", -1);
        initData();
    }

    private void initData() {
        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);

        // Half the display width in pixels; onCheckedChanged scrolls a chosen tab's left edge to
        // this point.
        screenHalf = d.getWidth() / 2;

        if (mFlag == 0) {
            map = App.getInstance().getViewPicTabName();
            mImgMap = App.getInstance().getViewPic();
            // Both lists must be present; if either is missing, no fragments or tabs are made and
            // the pager opens empty.
            if (map != null && mImgMap != null) {
                addFragment(map.size());
                addTab();
            }
        } else {
            tabBeans = App.getInstance().getTabBeans();
            mHxId = getIntent().getIntExtra("hxId", -1);
            if (tabBeans != null) {
                addFragment(tabBeans.size());
                addRoomTypeTab();
            }
        }

        // The adapter reads mFragments directly, so it is set only after the fragments have been
        // added.
        mViewPager.setAdapter(new ParentViewPagerAdapter(getSupportFragmentManager()));
        mViewPager.setCurrentItem(mCurrent, false);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Each fragment gets "data", the index in the source list, and "key" (10 or 20), which tells
     * it which App list to read. On the flag 0 path empty groups get no fragment, so with groups
     * sized 3, 0 and 2 the fragments carry data 0 and 2 but sit at pages 0 and 1.
     */
    private void addFragment(int size) {
        for (int i = 0; i < size; i++) {
            if (mFlag == 0) {
                if (map.get(i).size() > 0) {
                    ViewPictureFragment fragment = new ViewPictureFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("data", i);
                    bundle.putInt("key", 10);
                    fragment.setArguments(bundle);
                    mFragments.add(fragment);
                }
            } else {
                ViewPictureFragment fragment = new ViewPictureFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("data", i);
                bundle.putInt("key", 20);
                fragment.setArguments(bundle);
                mFragments.add(fragment);
            }
        }
    }

    /**
     * Builds one tab per bean, labelled with the bean's name, with tag and id set to the bean
     * index. With more than four beans the tabs go into the scrollable group at a fixed 300 px
     * each; with four or fewer they go into the other group with weight 1, so they share its width
     * equally.
     */
    private void addRoomTypeTab() {
        int size = tabBeans.size();
        for (int i = 0; i < size; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(tabBeans.get(i).getName());
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setTag(i);
            radioButton.setPadding(SizeUtils.px2dp(8), 0, 0, SizeUtils.px2dp(8));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setId(i);
            mBtns.add(radioButton);
            int id = tabBeans.get(i).getId();
            // If several beans match hxId the last one wins; with no match the first tab stays
            // chosen.
            if (id == mHxId) {
                mCheckedId = i;
            }

            radioButton.setBackgroundResource(R.drawable.selector_radiobtn_bg);
            radioButton.setTextColor(getResources().getColorStateList(R.color.tab_text_view_picture));

            if (size > 4) {
                mScrollView.setVisibility(View.VISIBLE);
                mRadioGroup2.setVisibility(View.GONE);

                layoutParams = new RadioGroup.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT);
                mRadioGroup.addView(radioButton);
                mRadioGroup.setOnCheckedChangeListener(this);
            } else {
                isSpaceEqual = true;
                mScrollView.setVisibility(View.GONE);
                mRadioGroup2.setVisibility(View.VISIBLE);

                layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                mRadioGroup2.addView(radioButton);
                mRadioGroup2.setOnCheckedChangeListener(this);
            }
            radioButton.setLayoutParams(layoutParams);
        }

        // The group picked here must be the one the buttons were added to, which depends on the
        // same more-than-four test.
        if (size > 4) {
            initTabChecked(mRadioGroup);
        } else {
            initTabChecked(mRadioGroup2);
        }
    }

    /**
     * Non-empty groups are counted first, so the choice between scrolling and equal-width tabs is
     * made on visible tabs, not on map size. Each label is the first item's location text followed
     * by the item count, so a group of 3 ends in "(3)". Ids are map indexes, not button positions:
     * with groups sized 3, 0 and 2 the buttons have ids 0 and 2 but sit at mBtns positions 0 and
     * 1.
     */
    private void addTab() {
        int size = map.size();

        int tabCount = 0;
        for (int i = 0; i < size; i++) {
            ArrayList<ViewPictureBean.Detail.ListBean> listBeen = map.get(i);
            if (listBeen.size() > 0) {
                tabCount++;
            }
        }

        for (int i = 0; i < size; i++) {
            ArrayList<ViewPictureBean.Detail.ListBean> listBeen = map.get(i);
            if (listBeen.size() > 0) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(listBeen.get(0).getImgLocationTran() + "(" + listBeen.size() + ")");

                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setTag(i);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setId(i);
                mBtns.add(radioButton);

                radioButton.setBackgroundResource(R.drawable.selector_radiobtn_bg);
                radioButton.setTextColor(getResources().getColorStateList(R.color.tab_text_view_picture));

                if (tabCount > 4) {
                    mScrollView.setVisibility(View.VISIBLE);
                    mRadioGroup2.setVisibility(View.GONE);

                    layoutParams = new RadioGroup.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT);
                    mRadioGroup.addView(radioButton);
                    mRadioGroup.setOnCheckedChangeListener(this);
                } else {
                    isSpaceEqual = true;
                    mScrollView.setVisibility(View.GONE);
                    mRadioGroup2.setVisibility(View.VISIBLE);

                    layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                    mRadioGroup2.addView(radioButton);
                    mRadioGroup2.setOnCheckedChangeListener(this);
                }
                radioButton.setLayoutParams(layoutParams);
            }
        }

        if (tabCount > 4) {
            initTabChecked(mRadioGroup);
        } else {
            initTabChecked(mRadioGroup2);
        }
    }

    /**
     * Runs once on the group's first layout and then removes itself. Checking the button at
     * mCheckedId fires onCheckedChanged, which moves the pager and, when tabs scroll, centres the
     * tab, so button positions must already be known.
     */
    private void initTabChecked(final RadioGroup group) {
        group.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                group.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Returns early when no tab was built, for example when every group is empty.
                if (mBtns == null || mBtns.size() <= 0) return;
                mBtns.get(mCheckedId).setChecked(true);
            }
        });
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.black);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (!isSpaceEqual) {
            // Moves the tab's left edge to mid-screen. Example: button left 900 within the group,
            // scrollX 300 and screenHalf 540 give leftScreen 600, so the view scrolls by 60; a
            // negative result scrolls left.
            int scrollX = mScrollView.getScrollX();
            RadioButton rb = (RadioButton) findViewById(checkedId);
            int left = 0;
            if (rb != null) {
                left = rb.getLeft();
            }
            //获取距离屏幕左边的距离
            int leftScreen = left - scrollX;
            mScrollView.smoothScrollBy(leftScreen - screenHalf, 0);
        }

        // Maps the checked id back to its position in mBtns, which is also the page index; a plain
        // id lookup would be wrong on the flag 0 path, where ids skip empty groups.
        int size = mBtns.size();
        for (int i = 0; i < size; i++) {
            if (mBtns.get(i).getId() == checkedId) {
                mCurrent = i;
                //切换图片
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // On a swipe this checks the new button, and onCheckedChanged then sets the pager to the
        // page it already shows. Checking a button that is already checked changes nothing and
        // fires no callback, so the two listeners do not loop.
        mBtns.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves the prebuilt fragments by position; the count is the size of mFragments, which does
     * not change after initData.
     */
    private class ParentViewPagerAdapter extends FragmentPagerAdapter {
        public ParentViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
