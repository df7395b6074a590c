/*
 * Base screen that subclasses extend. onCreate optionally colors the status bar and registers the
 * activity with ActivityManagerUtil. It then either wraps the subclass layout inside act_base's
 * title bar or uses that layout directly, and finally hands control to the subclass's
 * initView(Bundle). title_bar, base_layout and mBackContainerView are set only on the title-bar
 * path, so the title helpers depend on that choice. Lifecycle hooks report to VKStatsAgent, a tap
 * outside a focused EditText hides the keyboard, permission results are routed through two
 * request-code maps, and onDestroy clears lingering InputMethodManager view references before
 * unregistering.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.R;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.manager.ActivityManager;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ActivityManagerUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.widget.CustomProgressDialog;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

	private static final String TAG = "BaseActivity";

	// 标题栏
	protected LinearLayout title_bar;
	//基础父布局（继承baseactivity）
	protected LinearLayout base_layout;
	//返回父布局
	protected AutoRelativeLayout mBackContainerView;

	/**
	 * Created lazily by the first showLoading() and then reused for every later show and hide.
	 */
	private CustomProgressDialog dialog;

	/**
	 * Set to this in onCreate; the loading dialog is built with it, so showLoading() must not run
	 * before onCreate.
	 */
	protected Context mContext;

	@Override
	protected void onResume() {
		super.onResume();
		VKStatsAgent.getInstance().onResume(this);
		// The agent's resume call runs for every screen, while page start is reported only when
		// isStatPager() is true; onPause mirrors both calls so each start has a matching end.
		if (isStatPager()) {
			VKStatsAgent.getInstance().onPageStart(this, activityName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		VKStatsAgent.getInstance().onPause(this);
		if (isStatPager()) {
			VKStatsAgent.getInstance().onPageEnd(this, activityName());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isHandleStatusBar()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				View decorView = getWindow().getDecorView();
				// LAYOUT_FULLSCREEN lets content draw under the status bar and LAYOUT_STABLE keeps
				// the insets fixed; the bar is then tinted with the subclass color.
				int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				decorView.setSystemUiVisibility(option);
				getWindow().setStatusBarColor(setStatusBarColor());
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// On API 23 and up this call replaces the earlier flags rather than adding to
				// them, so the result is LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR (dark status
				// icons) without LAYOUT_STABLE.
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
		// Registered here and removed in onDestroy, so the helper's list holds activities that
		// have been created and not yet destroyed.
		ActivityManagerUtil.getInstance().addActivity(this);
		mContext = this;
		if (titleBarVisible()) {
			// act_base holds the title bar and base_layout; the private initView() inflates
			// contentView() into base_layout, and the divider under the title is shown by default.
			setContentView(R.layout.act_base);
			initView();
			initTitleBarLine(true);
		} else {
			// 嵌入式页面
			setContentView(contentView());
		}
		// Runs after the content view is in place on both paths, so subclasses can look up their
		// own views here.
		initView(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs before unregistering so the InputMethodManager stops holding views whose context is
		// this activity.
		fixInputMethodManagerLeak(this);
		ActivityManagerUtil.getInstance().removeActivity(this);
	}

	/**
	 * 返回要显示的布局文件 注意返回的布局文件 请在 act_base 父布局下
	 *
	 * @return
	 */
	protected abstract int contentView();

	/**
	 * 初始化
	 * @param savedInstanceState
	 */
	protected abstract void initView(Bundle savedInstanceState);

	/** 顶部标题View 是否显示 */
	protected abstract boolean titleBarVisible();

	/** 设置状态栏颜色 */
	protected abstract int setStatusBarColor();

	/** 是否处理 状态栏 */
	protected boolean isHandleStatusBar() {
		return true;
	}

	/**
	 * Called only from onCreate after titleBarVisible() returned true; it fills the three
	 * title-bar fields, which stay null on the embedded-page path.
	 */
	private void initView() {
		title_bar = (LinearLayout) findViewById(R.id.title_bar);
		title_bar.setVisibility(titleBarVisible() ? View.VISIBLE : View.GONE);

		base_layout = (LinearLayout) findViewById(R.id.base_layout);
		mBackContainerView = (AutoRelativeLayout) findViewById(R.id.back_view);
		// The layout is inflated without a parent and then added with MATCH_PARENT in both
		// directions, so the subclass layout fills base_layout whatever its own root params say.
		View rootLayout = View.inflate(this, contentView(), null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		base_layout.addView(rootLayout, layoutParams);

	}

	/**
	 * Empty by default; the left image, left text, right image and right text all register this
	 * activity as their listener, so subclasses override this and tell them apart by view id.
	 */
	@Override
	public void onClick(View v) {}

	/**
	 * 设置背景颜色
	 *
	 * @param color
	 */
	protected void setTitleBarBg(int color) {
		// Guarded because title_bar is null when the title bar is off.
		if (titleBarVisible()) {
			title_bar.setBackgroundColor(color);
		}
	}

	/**
	 * 设置上分割线是否显示
	 *
	 * @param isVisible
	 */
	protected void initTitleBarLine(boolean isVisible) {
		if (titleBarVisible()) {
			findViewById(R.id.title_lv).setVisibility(
					isVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置标题
	 *
	 * @param str
	 */
	protected void initTitleBar(String str) {
		// Every initTitleBar overload does nothing when the title bar is hidden, so embedded pages
		// can call them without touching missing views.
		if (titleBarVisible()) {
			setTitleText(str);
		}
	}

	protected void initTitleBar(int strId) {
		if (titleBarVisible()) {
			setTitleText(getResources().getString(strId));
		}
	}

	/**
	 * 设置标题及左边返回按钮
	 *
	 * @param isLeftBack 是否返回 默认图片
	 * @param str        标题
	 */
	protected void initTitleBar(boolean isLeftBack, String str) {
		if (titleBarVisible()) {
			if (isLeftBack) {
				setLeftBack();
			}
			setTitleText(str);
		}
	}

	/**
	 * 设置标题及左边返回按钮
	 *
	 * @param isLeftBack 是否返回 默认图片
	 * @param strId      标题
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
	 * 设置标题及左边返回按钮
	 *
	 * @param isLeftBack    是否返回 默认图片
	 * @param str           标题
	 * @param rightDrawable 右边图片
	 */
	protected void initTitleBar(boolean isLeftBack, String str, int rightDrawable) {
		if (titleBarVisible()) {
			if (isLeftBack) {
				setLeftBack();
			}
			setTitleText(str);
			setRightImage(rightDrawable);
		}
	}

	/**
	 * 设置标题及左边返回按钮
	 *
	 * @param isLeftBack 是否返回 默认图片
	 * @param str        标题
	 * @param rightStr   右边文字说明
	 */
	protected void initTitleBar(boolean isLeftBack, String str, String rightStr) {
		if (titleBarVisible()) {
			if (isLeftBack) {
				setLeftBack();
			}
			setTitleText(str);
			setRightText(rightStr);
		}
	}

	/**
	 * Unlike the boolean overloads, these show left text or a left image whose clicks go to
	 * onClick instead of finishing the activity.
	 */
	protected void initTitleBar(String leftSrt, String str, String rightStr) {
		if (titleBarVisible()) {
			setLeftText(leftSrt);
			setTitleText(str);
			setRightText(rightStr);
		}
	}

	protected void initTitleBar(int left, String title, String rightStr) {
		if (titleBarVisible()) {
			setLeftImage(left);
			setTitleText(title);
			setRightText(rightStr);
		}
	}

	protected void initTitleBar(String leftSrt, String str) {
		if (titleBarVisible()) {
			setLeftText(leftSrt);
			setTitleText(str);
		}
	}

	/**
	 * The listener is set on the whole back container, not on the image, so a tap anywhere in it
	 * calls finish(), which also plays the slide-out animation.
	 */
	private void setLeftBack() {
		ImageView iv = (ImageView) findViewById(R.id.btn_left);
		iv.setVisibility(View.VISIBLE);
		mBackContainerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置左边图片
	 *
	 * @param mDrawable
	 */
	protected void setLeftImage(int mDrawable) {
		ImageView iv = (ImageView) findViewById(R.id.btn_left);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(mDrawable);
		iv.setOnClickListener(this);
	}

	private void setLeftText(String str) {
		TextView tv = (TextView) findViewById(R.id.left_tv);
		tv.setVisibility(View.VISIBLE);
		tv.setText(str);
		tv.setOnClickListener(this);
	}

	/**
	 * Not guarded by titleBarVisible(), so it expects act_base to be the content view.
	 */
	protected void setTitleText(String str) {
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(str);
	}

	protected void setTitleTextColor(int color) {
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setTextColor(color);
	}

	private void setRightImage(int mDrawable) {
		ImageView iv = (ImageView) findViewById(R.id.right_image);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(mDrawable);
		iv.setOnClickListener(this);
	}

	private void setRightText(String str) {
		TextView tv = (TextView) findViewById(R.id.right_tv);
		tv.setVisibility(View.VISIBLE);
		tv.setText(str);
		tv.setOnClickListener(this);
	}

	/**
	 * 左边图片是否隐藏
	 */
	protected void setLeftImageGone() {
		((ImageView) findViewById(R.id.btn_left)).setVisibility(View.GONE);
	}

	/**
	 * 左边文字是否隐藏
	 */
	protected void setLeftTextGone() {
		((TextView) findViewById(R.id.left_tv)).setVisibility(View.GONE);
	}

	/**
	 * 右边图片是否隐藏
	 */
	protected void setRightImageGone() {
		((ImageView) findViewById(R.id.right_image)).setVisibility(View.GONE);
	}

	/**
	 * 右边文字是否隐藏
	 */
	protected void setRightTextGone() {
		((TextView) findViewById(R.id.right_tv)).setVisibility(View.GONE);
	}

	/**
	 * The permission identifier of the requested permission and the processing methods of the request, including allowability processing and prohibition processing
	 */
	private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
	/**
	 * Both maps are keyed by request code; reusing a code replaces the earlier runnables, and a
	 * request without a disallow runnable leaves none.
	 */
	private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

	/**
	 * Request permissions. If the authorization has been obtained, the method of allowing the authorization processing is invoked.
	 * Otherwise, the permission is requested and the corresponding permission is authorized and allowed by the ActivityCompat.OnRequestPermissionsResultCallback callback.
	 *
	 * @param requestCode
	 * @param permission
	 * @param allowableRunnable
	 * @param disallowableRunnable
	 */
	public void requestPermission(int requestCode, String permission, Runnable allowableRunnable,
	                              Runnable disallowableRunnable) {
		// The allow runnable is required and the disallow runnable may be null; both are stored
		// before any check so the result callback can find them by request code.
		if (allowableRunnable == null)
			throw new IllegalArgumentException("allowableRunnable == null");
		allowablePermissionRunnables.put(requestCode, allowableRunnable);
		disallowablePermissionRunnables.put(requestCode, disallowableRunnable);

		// Below API 23 permissions are granted at install time, so the allow runnable runs at
		// once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			int permissionCheck = PermissionChecker.checkSelfPermission(this, permission);

			// When the permission is missing, nothing runs now; the stored runnables are picked up
			// later in onRequestPermissionsResult.
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) { // permission not granted

				// request permission
				ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

				// Here is the result of a callback permission request onRequestPermissionsResult
			} else { // permission granted

				// run allowable method
				allowableRunnable.run();

			}
		} else { // permission granted

			// run allowable method
			allowableRunnable.run();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       @NonNull String[] permissions, @NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first result is checked, matching the single permission requestPermission asks
		// for; an empty array, as after a cancelled request, counts as denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // permission granted

			// allowable runnable
			Runnable allowableRunnable = allowablePermissionRunnables.get(requestCode);
			// Entries are not removed after running, so a later result with the same code finds
			// the same runnables again.
			if (allowableRunnable != null)
				allowableRunnable.run();
		} else { // permission not granted

			// disallowable runnable
			Runnable disallowableRunnable = disallowablePermissionRunnables.get(requestCode);
			if (disallowableRunnable != null)
				disallowableRunnable.run();
		}
	}

	/**
	 * Returning false skips the page start and end reports but keeps the agent's resume and pause
	 * calls.
	 */
	public boolean isStatPager() {
		return true;
	}

	/**
	 * 为了页面统计获取的类名
	 * 需要的子Activity重写此方法即可
	 * 需要注意的是在已经进行了混淆的代码， 此方法可能会无效。
	 *
	 * @return 默认返回为类名
	 */
	protected String activityName() {
		// For example, a subclass named LoginActivity reports "LoginActivity".
		return this.getClass().getSimpleName();
	}

	/**
	 * The first call builds and shows the dialog; later calls show the same instance again rather
	 * than creating a second one.
	 */
	protected void showLoading() {
		if (dialog == null) {
			synchronized (BaseFragment.class) {
				if (dialog == null) {
					dialog = new CustomProgressDialog(mContext);
					dialog.show();
				}
			}
		} else {
			dialog.show();
		}
	}

	protected void hideLoading() {
		// The isShowing check makes this a no-op before the first showLoading or when the dialog
		// is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 成功显示页面
	 *
	 * @param parentView 之布局(最外层布局)
	 * @param res        添加布局
	 */
	protected void addSuccessView(ViewGroup parentView, int res) {
		// Clearing first means the parent holds a single state view at a time, whether success,
		// network error or empty.
		parentView.removeAllViews();
		View view = View.inflate(this, res, null);
		parentView.addView(view);
	}

	/**
	 * 网络错误页面
	 *
	 * @param parentView
	 */
	protected void addNetWorkErrorView(ViewGroup parentView) {
		parentView.removeAllViews();
		View view = View.inflate(this, R.layout.base_network_error, null);
		parentView.addView(view);
	}

	/**
	 * 数据下载为空页面
	 *
	 * @param parentView
	 */
	protected void addEmptyErrorView(ViewGroup parentView, int res) {
		parentView.removeAllViews();
		View view = View.inflate(this, R.layout.base_empty_error, null);
		ImageView iv = (ImageView) view.findViewById(R.id.show_iv);
		iv.setImageResource(res);
		TextView clickIv = (TextView) view.findViewById(R.id.click_iv);
		// setFlags replaces every paint flag, which drops anti-aliasing, so the next line turns it
		// back on.
		clickIv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		clickIv.getPaint().setAntiAlias(true);
		clickIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both empty-view variants send the retry tap to onClickRefresh, which subclasses
				// override.
				onClickRefresh();
			}
		});
		parentView.addView(view);
	}


	/**
	 * 数据下载为空页面
	 *
	 * @param parentView
	 */
	protected void addEmptyErrorView(ViewGroup parentView, int res, String showStr, String refresh, boolean isRefresh) {
		parentView.removeAllViews();
		View view = View.inflate(this, R.layout.base_empty_error, null);
		ImageView iv = (ImageView) view.findViewById(R.id.show_iv);
		iv.setImageResource(res);
		TextView clickIv = (TextView) view.findViewById(R.id.click_iv);
		TextView textView = (TextView) view.findViewById(R.id.show_text);
		textView.setText(showStr);
		clickIv.setText(refresh);
		// When isRefresh is false the retry text is hidden, but its listener is still attached.
		if (isRefresh) {
			clickIv.setVisibility(View.VISIBLE);
		} else {
			clickIv.setVisibility(View.GONE);
		}
		clickIv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		clickIv.getPaint().setAntiAlias(true);
		clickIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRefresh();
			}
		});
		parentView.addView(view);
	}

	/**
	 * 子类去重写此方法实现刷新
	 */
	protected void onClickRefresh() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Keyboard hiding is checked only on ACTION_DOWN; the event is then dispatched normally,
		// so the tap still reaches the touched view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				// The service comes from ActivityManager's current activity, and the focused
				// view's window token decides which window loses the keyboard.
				InputMethodManager imm = (InputMethodManager) ActivityManager
						.getInstance().getCurrentActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏键盘
	 *
	 * @param v
	 * @param event
	 * @return
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText can trigger hiding; for any other focus, or none, the keyboard
		// is left alone.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Example: an EditText at window position (100, 200) sized 300 by 50 gives right 400
			// and bottom 250. A tap at (150, 220) is inside, so the result is false, while (50,
			// 220) is outside, so it is true. The bounds are strict, so a tap exactly on an edge
			// counts as outside.
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	/**
	 * 页面跳转动画左进
	 *
	 * @param aCls
	 */
	protected void openActivity(Class<?> aCls) {
		Intent intent = new Intent(this, aCls);
		startActivity(intent);
		// Entering screens use the slide_in_left and slide_out_left pair, while finish() uses the
		// right-hand pair.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * 处理finish动画,右出
	 */
	@Override
	public void finish() {
		super.finish();
		// Applied after every finish, including the back-container tap set up in setLeftBack.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	/**
	 * 设置此处理避免InputMethodManager使用完成后引用mContext内存泄露
	 *
	 * @param destContext
	 */
	public void fixInputMethodManagerLeak(Context destContext) {
		if (destContext == null) {
			return;
		}
		InputMethodManager mImm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mImm == null) {
			return;
		}

		// The fields are read by name through reflection; a name missing from this platform's
		// InputMethodManager throws, the error is printed, and the loop moves on to the next name.
		String[] reflectFields = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
		for (String fieldName : reflectFields) {
			try {
				Field filed = mImm.getClass().getDeclaredField(fieldName);
				if (!filed.isAccessible()) {
					filed.setAccessible(true);
				}

				Object obj = filed.get(mImm);
				if (obj != null && obj instanceof View) {
					View v = (View) obj;
					// A field is cleared only when its view belongs to destContext; the first
					// field holding a view from another context stops the loop and leaves the
					// remaining fields untouched. Null or non-View values are skipped.
					if (v.getContext() == destContext) {
						filed.set(mImm, null);
					} else {
						break;
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
