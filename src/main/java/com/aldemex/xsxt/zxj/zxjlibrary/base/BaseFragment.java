/*
 * Base support-library fragment that builds its view once and reuses it. It either wraps the
 * subclass layout in a shared title-bar shell or uses that layout alone. It also offers helpers
 * for the title bar, a loading dialog, error and empty placeholders, and animated navigation.
 * onCreateView inflates the shell (R.layout.act_base) and adds contentView() into base_layout, or
 * inflates contentView() directly, then tags the root and calls the subclass initView(Bundle).
 * Every title-bar helper finds its views through rootView, so it needs onCreateView to have run
 * with titleBarVisible() true. onResume and onPause report to VKStatsAgent, adding page start/end
 * calls named by fragmentName().
 */
package com.aldemex.xsxt.zxj.zxjlibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.R;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.util.StringUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.widget.CustomProgressDialog;

/**
 * 类描述：基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set to the host activity in onCreate; showLoading builds the dialog from it, so it is null
     * before onCreate.
     */
    protected Context mContext;
    /**
     * Assigned only by initView(View), which runs only when titleBarVisible() is true; otherwise
     * it stays null.
     */
    private LinearLayout title_bar;
    private LinearLayout base_layout;
    protected boolean isLogin;
    /**
     * Outlives view destruction so onCreateView can hand back the same tree; its tag becomes true
     * once it has been built.
     */
    protected View rootView;
    /**
     * Created on the first showLoading call and then reused for every later show and hide.
     */
    private CustomProgressDialog dialog;

    /**
     * 当前页面布局
     */
    protected abstract int contentView();

    /**
     * 是否显示于标题栏
     */
    protected abstract boolean titleBarVisible();

    /**
     * 初始化控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * The agent's onResume runs on every resume; the page-start call is added only when
     * fragmentName() is non-empty.
     */
    public void onResume() {
        super.onResume();
        VKStatsAgent.getInstance().onResume(getActivity());
        if (!StringUtils.isEmpty(fragmentName()))
            VKStatsAgent.getInstance().onPageStart(getActivity(), fragmentName());
    }

    /**
     * Mirrors onResume, so fragmentName() must return the same value here for the page-end call to
     * pair with its page start.
     */
    public void onPause() {
        super.onPause();
        VKStatsAgent.getInstance().onPause(getActivity());
        if (!StringUtils.isEmpty(fragmentName()))
            VKStatsAgent.getInstance().onPageEnd(getActivity(), fragmentName());
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int resId) {
        // Searches only this fragment's own tree and gives null before onCreateView. The cast is
        // unchecked, so a wrong target type fails with ClassCastException at the caller's
        // assignment.
        return rootView == null ? null : (T) rootView.findViewById(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The support fragment is attached before onCreate, so getActivity() is available here.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned only inside this branch, which tags it true straight away, so the
        // unboxed tag is always a Boolean. After the first build the else branch reuses the tree
        // instead of inflating again.
        if (rootView == null || !((boolean) rootView.getTag())) {
            if (titleBarVisible()) {
                // container supplies layout params, but attachToRoot is false because the fragment
                // manager attaches the returned view itself.
                rootView = inflater.inflate(R.layout.act_base, container, false);
                // Fills base_layout with the content layout before initView(Bundle) runs, so the
                // subclass can find its own views through findViewById.
                initView(rootView);
            } else {
                rootView = inflater.inflate(contentView(), container, false);
            }

            rootView.setTag(true);
            // The subclass initializer runs only on the first build; on reuse it is skipped and
            // the existing views keep their state.
            initView(savedInstanceState);
        } else {
            // 复用已创建的根布局，先从原父布局中移除
            ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
            // A reused root may still belong to its previous container, and addView throws
            // IllegalStateException for a child that has a parent, so it is detached first.
            if (mViewGroup != null)
                mViewGroup.removeView(rootView);
        }
        return rootView;
    }

    /**
     * This private overload is distinct from the abstract initView(Bundle) by its parameter type.
     */
    private void initView(View view) {
        title_bar = (LinearLayout) view.findViewById(R.id.title_bar);
        // Always resolves to VISIBLE, since this method is called only when titleBarVisible() is
        // true.
        title_bar.setVisibility(titleBarVisible() ? View.VISIBLE : View.GONE);
        base_layout = (LinearLayout) view.findViewById(R.id.base_layout);
        // 添加当前页面内容
        View rootLayout = View.inflate(getActivity(), contentView(), null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        base_layout.addView(rootLayout, layoutParams);
    }


    /**
     * 设置状态栏的颜色
     *
     * @param colorId
     */
    public void setAcitonBarColor(int colorId) {
        // KITKAT is API 19; on older systems the status-bar strip is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        // layoutAcitonbar exists only in the title-bar shell, hence the titleBarVisible() check.
        if (rootView == null || !titleBarVisible()) {
            return;
        }
        LinearLayout layoutAcitonbar = (LinearLayout) rootView.findViewById(R.id.layoutAcitonbar);
        // colorId here is a color resource id resolved through getResources(), unlike
        // setTitleBarBg, which takes a raw ARGB value.
        layoutAcitonbar.setBackgroundColor(getResources().getColor(colorId));
        // The strip is given full width and exactly the status bar's pixel height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        layoutAcitonbar.setLayoutParams(layoutParams);
        layoutAcitonbar.setVisibility(View.VISIBLE);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name in the "android" package; a missing id (0)
        // leaves the result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Every title-bar button set up below registers this fragment as its listener, so subclasses
     * override this to handle clicks, e.g. by comparing v.getId() with R.id.btn_left.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 设置title 背景颜色
     */
    protected void setTitleBarBg(int color) {
        // Takes an ARGB color value; the guard matters because title_bar is null without the
        // shell.
        if (titleBarVisible())
            title_bar.setBackgroundColor(color);
    }

    /**
     * 是否显示分割线
     *
     * @param isVisible
     */
    protected void initTitleBarLine(boolean isVisible) {
        if (titleBarVisible()) {
            // title_lv is the divider line under the title bar.
            findViewById(R.id.title_lv).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 只显示titleBar和标题
     *
     * @param str
     */
    protected void initTitleBar(String str) {
        // Each initTitleBar overload does nothing when titleBarVisible() is false.
        if (titleBarVisible()) {
            setTitleText(str);
        }
    }

    /**
     * 只显示titleBar和标题
     *
     * @param strId
     */
    protected void initTitleBar(int strId) {
        if (titleBarVisible()) {
            setTitleText(getResources().getString(strId));
        }
    }

    /**
     * 显示左边返回键和标题
     *
     * @param isLeftBack
     * @param str
     */
    protected void initTitleBar(boolean isLeftBack, String str) {
        if (titleBarVisible()) {
            if (isLeftBack) {
                // setLeftBack only shows the left button and routes its clicks to onClick; it does
                // not pop anything by itself.
                setLeftBack();
            }
            setTitleText(str);
        }
    }

    /**
     * 显示左边返回键和标题
     *
     * @param isLeftBack
     * @param strId
     */
    protected void initTitleBar(boolean isLeftBack, int strId) {
        if (titleBarVisible()) {
            if (isLeftBack) {
                setLeftBack();
            }
            setTitleText(getResources().getString(strId));
        }
    }

    /**
     * 显示左边返回键，显示标题和右边按钮
     *
     * @param isLeftBack
     * @param title
     * @param rightIv
     */
    protected void initTitleBar(boolean isLeftBack, String title, int rightIv) {
        if (titleBarVisible()) {
            if (isLeftBack) {
                setLeftBack();
            }
            setTitleText(title);
            setRightImage(rightIv);
        }
    }

    /**
     * 显示左边返回键，显示标题和右边文字
     *
     * @param isLeftBack
     * @param title
     * @param rightStr
     */
    protected void initTitleBar(boolean isLeftBack, String title,
                                String rightStr) {
        if (titleBarVisible()) {
            if (isLeftBack) {
                setLeftBack();
            }
            setTitleText(title);
            setRightText(rightStr);
        }
    }

    /**
     * 显示左边文字，显示标题和右边文字
     *
     * @param leftStr
     * @param title
     * @param rightStr
     */
    protected void initTitleBar(String leftStr, String title, String rightStr) {
        if (titleBarVisible()) {
            // Left text and left image are separate views (left_tv, btn_left), so this variant
            // leaves btn_left as it is.
            setLeftText(leftStr);
            setTitleText(title);
            setRightText(rightStr);
        }
    }

    /**
     * @param leftIv
     * @param title
     */
    protected void initTitleBar(int leftIv, String title) {
        if (titleBarVisible()) {
            setLeftImage(leftIv);
            setTitleText(title);
        }
    }

    /**
     * @param leftIv
     * @param title
     * @param rightStr
     */
    protected void initTitleBar(int leftIv, String title, String rightStr) {
        if (titleBarVisible()) {
            setLeftImage(leftIv);
            setTitleText(title);
            setRightText(rightStr);
        }
    }

    /**
     * @param leftIv
     * @param title
     * @param rightIv
     */
    protected void initTitleBar(int leftIv, String title, int rightIv) {
        if (titleBarVisible()) {
            setLeftImage(leftIv);
            setTitleText(title);
            setRightImage(rightIv);
        }
    }

    protected void setLeftBack() {
        // Called directly, these setters require the title-bar shell, because findViewById returns
        // null without it; the initTitleBar overloads check titleBarVisible() first.
        ImageView iv = (ImageView) findViewById(R.id.btn_left);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(this);
    }

    protected void setLeftImage(int leftIv) {
        ImageView iv = (ImageView) findViewById(R.id.btn_left);
        iv.setVisibility(View.VISIBLE);
        // Unlike setLeftBack, this replaces the button's image with the given drawable resource.
        iv.setImageResource(leftIv);
        iv.setOnClickListener(this);
    }

    protected void setLeftText(String leftStr) {
        TextView tv = (TextView) findViewById(R.id.left_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setText(leftStr);
        tv.setOnClickListener(this);
    }

    protected void setTitleTextColor(int colorId) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        // setTextColor takes an ARGB value, so the argument is used as a color and is not resolved
        // as a resource.
        tv.setTextColor(colorId);
    }

    protected void setTitleText(String title) {

        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(title);
    }

    protected void setRightImage(int rightIv) {
        ImageView iv = (ImageView) findViewById(R.id.right_image);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(rightIv);
        iv.setOnClickListener(this);
    }

    protected void setRightText(String rightStr) {
        TextView tv = (TextView) findViewById(R.id.right_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setText(rightStr);
        tv.setOnClickListener(this);
    }

    protected void setLeftImageGone() {
        ImageView iv = (ImageView) findViewById(R.id.btn_left);
        // Only hides the view; its listener and image remain and apply again if it is shown later.
        iv.setVisibility(View.GONE);
    }

    protected void setLeftTextGone() {
        TextView tv = (TextView) findViewById(R.id.left_tv);
        tv.setVisibility(View.GONE);
    }

    protected void setRightImageGone() {
        ImageView iv = (ImageView) findViewById(R.id.right_image);
        iv.setVisibility(View.GONE);
    }

    protected void setRightTextGone() {
        TextView tv = (TextView) findViewById(R.id.right_tv);
        tv.setVisibility(View.GONE);
    }

    /**
     * 返回键的拦截处理，需在所有Fragment中添加拦截接口的方法
     *
     * @return false:代表对返回键的点击不进行处理，由库自行处理 true：代表已经进行拦截处理
     */
    public boolean onBackPressed() {
        // Returning true tells the caller that the back press was handled; the default false
        // leaves it to the library.
        return false;
    }

    /**
     * 返回键拦截处理方法，需结合onBackPressed使用。
     */
    public void onFrgBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 是否统计页面
     */
    protected boolean isStatPager() {
        return false;
    }

    /**
     * 名称是否统计页面，默认为类名
     */
    protected String fragmentName() {
        // Defaults to the simple class name, e.g. "HomeFragment" for a class HomeFragment; an
        // anonymous subclass has an empty simple name.
        return getClass().getSimpleName();
    }

    /**
     * 显示等待窗口
     */
    protected void showLoading() {
        // Double-checked creation: the lock is the class object, so it is shared by all instances.
        // Only the creating call shows the dialog inside the lock.
        if (dialog == null) {
            synchronized (BaseFragment.class) {
                if (dialog == null) {
                    dialog = new CustomProgressDialog(mContext);
                    dialog.show();
                }
            }
        } else {
            // Reuses the dialog built on the first call.
            dialog.show();
        }
    }

    /***
     * 禁止后退按钮
     **/
    protected void setDialogCancelable(boolean cancelable) {
        // The dialog exists only after showLoading has run once, so call this after showLoading.
        dialog.setCancelable(cancelable);
    }

    /**
     * 隐藏隐藏等待窗口
     */
    protected void hiddenLoading() {
        // Dismisses without clearing the field, so the next showLoading shows the same dialog
        // again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 正常加载view
     *
     * @param parentView
     * @param layoutId
     */
    protected void addSuccessView(ViewGroup parentView, int layoutId) {
        // Clearing first leaves exactly one child after each call, whatever was shown before.
        parentView.removeAllViews();
        // A null root means the inflated view gets parentView's default layout params.
        View view = View.inflate(getActivity(), layoutId, null);
        parentView.addView(view);
    }

    /**
     * 网络错误的view
     *
     * @param parentView
     */
    protected void addNetWorkErrorView(ViewGroup parentView) {
        parentView.removeAllViews();
        View view = View.inflate(getActivity(), R.layout.base_network_error, null);
        parentView.addView(view);
    }

    protected void addNetWorkErrorViewHome(ViewGroup parentView) {
        // The one-argument form always clears parentView first.
        addNetWorkErrorViewHome(parentView, true);
    }

    /**
     * 网络错误的view
     *
     * @param parentView
     */
    protected void addNetWorkErrorViewHome(ViewGroup parentView, boolean isRemove) {
        // With isRemove false, the error view is appended after the existing children.
        if (isRemove) {
            parentView.removeAllViews();
        }

        View view = View.inflate(getActivity(), R.layout.base_network_error_home, null);
        TextView textView = (TextView) view.findViewById(R.id.click_refresh);
        // Tapping click_refresh calls onClickRefresh, which does nothing unless a subclass
        // overrides it to reload.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRefresh();
            }
        });
        parentView.addView(view);
    }

    protected void onClickRefresh() {

    }

    /**
     * 空数据的错误view
     *
     * @param parentView
     */
    protected void addEmptyErrorView(ViewGroup parentView, int imageRes) {
        parentView.removeAllViews();
        View view = View.inflate(getActivity(), R.layout.base_empty_error, null);
        ImageView iv = (ImageView) view.findViewById(R.id.show_iv);
        iv.setImageResource(imageRes);
        TextView clickIv = (TextView) view.findViewById(R.id.click_iv);
        // setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG alone.
        clickIv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   // 下划线
        parentView.addView(view);
    }

    /**
     * 空数据的错误view
     *
     * @param parentView
     * @param imageRes
     * @param text
     * @param isShow
     */
    protected void addEmptyErrorView(ViewGroup parentView, int imageRes, String text, boolean isShow) {
        parentView.removeAllViews();
        View view = View.inflate(getActivity(), R.layout.base_empty_error, null);
        ImageView iv = (ImageView) view.findViewById(R.id.show_iv);
        iv.setImageResource(imageRes);
        TextView clickIv = (TextView) view.findViewById(R.id.click_iv);
        TextView textView = (TextView) view.findViewById(R.id.show_text);
        textView.setText(text);
        // isShow decides whether the underlined click_iv text appears under the message.
        if (isShow) {
            clickIv.setVisibility(View.VISIBLE);
        } else {
            clickIv.setVisibility(View.GONE);
        }
        clickIv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   // 下划线
        parentView.addView(view);
    }

    // 界面跳转在此做处理，与界面跳转动画一致
    protected void openActivity(Activity context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // The fragment's startActivity launches the screen, and overridePendingTransition must
        // follow it to apply the slide animations to that transition.
        startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    //fragment替换
    protected void openFragment(Fragment fragment, int resId) {
        // getSupportFragmentManager requires the host to be a FragmentActivity; the cast-free call
        // depends on getActivity() returning one.
        FragmentManager fm = getActivity()
                .getSupportFragmentManager();
        // The four animations apply in order to enter, exit, pop-enter and pop-exit. replace
        // removes whatever fragments occupy resId, and commit runs the transaction asynchronously
        // on the main thread.
        fm.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                        R.anim.slide_in_right, R.anim.slide_out_right)
                .replace(resId, fragment).commit();
    }
}
