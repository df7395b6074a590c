/*
 * Hosts the app's four main tabs as fragments in a NoScrollViewPager, with a radio group acting as
 * the tab bar. initView finds the views and sets each button's top icon, then initTab builds the
 * fragments, attaches the adapter and registers this activity as the check listener. Every tab
 * change runs through onCheckedChanged, which records the index in mCurrentTab, gives the checked
 * button its focus icon and the others their normal icons, and then moves the pager. A new
 * intent's "currentTab" extra and the launching intent's push extras ("jsonPush", "pushFlag") both
 * steer what is shown first.
 */
package com.aldemex.zxj.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKPushAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SizeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.ViewPagerAdapter;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.building.view.BuildingFrg;
import com.aldemex.zxj.home.view.HomepageFrg;
import com.aldemex.zxj.my.view.MyFrg;
import com.aldemex.zxj.service.view.ServiceFrg;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.NoScrollViewPager;

import java.util.ArrayList;

public class MainActivity extends BaseFragAct implements RadioGroup.OnCheckedChangeListener {

    private NoScrollViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton mHomeBtn;
    private RadioButton mBuildingBtn;
    private RadioButton mServiceBtn;
    private RadioButton mMineBtn;
    /**
     * Page order here must match the radio buttons' order and the 0 to 3 indices used in
     * onCheckedChanged and jumpToTargetItem; it is filled only in initTab, so a second call would
     * append four more pages.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index of the shown page, written only in onCheckedChanged; it starts at 0, the home tab
     * whose focus icon initView sets.
     */
    private int mCurrentTab = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    /**
     * The push alias is set before any view lookup, using the stored user id.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置推送别名
        initJPush(this);

        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mHomeBtn = (RadioButton) findViewById(R.id.home_btn);
        mBuildingBtn = (RadioButton) findViewById(R.id.building_btn);
        mServiceBtn = (RadioButton) findViewById(R.id.service_btn);
        mMineBtn = (RadioButton) findViewById(R.id.mine_btn);

        // The mine icon is set 30 wide where the others are 40, and every later normal or checked
        // reset repeats that width.
        changeNormalIconSize(mHomeBtn, R.mipmap.icon_home_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
        changeNormalIconSize(mBuildingBtn, R.mipmap.icon_house_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
        changeNormalIconSize(mServiceBtn, R.mipmap.icon_service_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
        changeNormalIconSize(mMineBtn, R.mipmap.icon_mine_normal, SizeUtils.px2dp(30), SizeUtils.px2dpH(40));

        // Only home gets its focus icon here, because the pager starts on page 0 and no check
        // change has fired yet.
        changeCheckedIconSize(mHomeBtn, R.mipmap.icon_home_focus, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));

        initTab();
    }

    @Override
    protected int setStatusBarColor() {
        return 0;
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        String[] titles = getResources().getStringArray(R.array.tabTitles);
        mFragments.add(new HomepageFrg());
        mFragments.add(new BuildingFrg());
        mFragments.add(new ServiceFrg());
        mFragments.add(new MyFrg());
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        // The listener is registered after the adapter is set, so any check change finds all four
        // pages in place.
        mRadioGroup.setOnCheckedChangeListener(this);

        //------------判断消息推送跳转逻辑start---------------------
        Intent intent = getIntent();
        String jsonPush = intent.getStringExtra("jsonPush");//消息内容
        String pushFlag = intent.getStringExtra("pushFlag");
        // A null or empty "jsonPush" skips this block. Flag "1" opens the message detail page and
        // flag "3" the purchase page, each given the JSON, and any other flag opens nothing.
        // Either page opens over this activity, started from the application instance rather than
        // from this activity.
        if (!TextUtils.isEmpty(jsonPush)) {
            if ("1".equals(pushFlag)) {
                WebViewActivity.lanuch(App.getInstance(), "file:///android_asset/htmlfile/view/messageDetail/messDetail.html"
                        , "我的推荐进度", true, true,
                        jsonPush, 2);

            } else if ("3".equals(pushFlag)) {
                WebViewActivity.lanuch(App.getInstance(), "file:///android_asset/htmlfile/view/purchaseDetail/purDetail.html",
                        "我的购房", false, false, jsonPush, 1);
            }
        }
        //--------------end------------------------------------
    }

    private void initJPush(Context context) {
        // The alias is the "userId" string read from the "cache" preferences, with null as the
        // third argument.
        VKPushAgent.getInstance().setAlias(context, SPUtils.getInstance("cache").getString("userId"), null);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each case sets all four icons, so the previous tab's focus icon is always replaced, and
        // the mine icon keeps its 30 width in both states. An id outside the four cases leaves
        // mCurrentTab unchanged, and the pager is set to the tab already shown.
        switch (checkedId) {
            case R.id.home_btn:
                mCurrentTab = 0;
                changeCheckedIconSize(mHomeBtn, R.mipmap.icon_home_focus, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                changeNormalIconSize(mBuildingBtn, R.mipmap.icon_house_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                changeNormalIconSize(mServiceBtn, R.mipmap.icon_service_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                changeNormalIconSize(mMineBtn, R.mipmap.icon_mine_normal, SizeUtils.px2dp(30), SizeUtils.px2dpH(40));
                break;
            case R.id.building_btn:
                mCurrentTab = 1;
                changeCheckedIconSize(mBuildingBtn, R.mipmap.icon_house_focus, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                changeNormalIconSize(mHomeBtn, R.mipmap.icon_home_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                changeNormalIconSize(mServiceBtn, R.mipmap.icon_service_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                changeNormalIconSize(mMineBtn, R.mipmap.icon_mine_normal, SizeUtils.px2dp(30), SizeUtils.px2dpH(40));
                break;
            case R.id.service_btn:
                mCurrentTab = 2;
                changeCheckedIconSize(mServiceBtn, R.mipmap.icon_service_focus, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                changeNormalIconSize(mHomeBtn, R.mipmap.icon_home_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                changeNormalIconSize(mBuildingBtn, R.mipmap.icon_house_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                changeNormalIconSize(mMineBtn, R.mipmap.icon_mine_normal, SizeUtils.px2dp(30), SizeUtils.px2dpH(40));
                break;
            case R.id.mine_btn:
                mCurrentTab = 3;
                changeCheckedIconSize(mMineBtn, R.mipmap.icon_mine_focus, SizeUtils.px2dp(30), SizeUtils.px2dpH(40));
                changeNormalIconSize(mHomeBtn, R.mipmap.icon_home_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                changeNormalIconSize(mServiceBtn, R.mipmap.icon_service_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                changeNormalIconSize(mBuildingBtn, R.mipmap.icon_house_normal, SizeUtils.px2dp(40), SizeUtils.px2dpH(40));
                break;
        }
        // Passing false switches pages without the scroll animation.
        mViewPager.setCurrentItem(mCurrentTab, false);
    }

    /**
     * Shows the tab at position (0 to 3, the order of the radio group's buttons) and checks its
     * button.
     */
    public void jumpToTargetItem(int position) {
        // The pager moves first, so the page changes even when the button is already checked and
        // no listener call follows. A position outside 0 to 3 gives a null child from getChildAt.
        mViewPager.setCurrentItem(position, false);
        // Checking the tab's button fires onCheckedChanged, which sets its icons; a button already
        // checked keeps the icons it has.
        mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set first. For example,
     * width 30 and height 40 give bounds (0, 0, 30, 40). Passing null for the other three sides
     * clears any left, right or bottom drawable.
     */
    private void changeNormalIconSize(RadioButton btn, int normalId, int width, int height) {
        Drawable normal = ViewUtil.getResourceDrawable(this, normalId);
        normal.setBounds(0, 0, width, height);
        btn.setCompoundDrawables(null, normal, null, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no "currentTab" extra this defaults to 0, the home tab.
        int currentTab = intent.getIntExtra("currentTab", 0);
        jumpToTargetItem(currentTab);
    }

    /**
     * 设置选中状态的图标及其尺寸
     */
    private void changeCheckedIconSize(RadioButton btn, int checkedId, int width, int height) {
        // Same steps as changeNormalIconSize; the two methods differ only in which image id
        // callers pass.
        Drawable checked = ViewUtil.getResourceDrawable(this, checkedId);
        checked.setBounds(0, 0, width, height);
        btn.setCompoundDrawables(null, checked, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears two static flags on App when this activity is destroyed.
        App.isFirstBuyLoad = false;
        App.isFirstCouponLoad = false;
    }
}
