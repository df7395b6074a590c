package com.aldemex.zxj.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;

/**
 * Hosts one fragment, whose class is handed over through a static field rather than the Intent, so
 * the class must be set by a LaunchAct method just before the activity starts.
 */
public class FragmentSingleAct extends BaseFragAct {
    /**
     * Shared by every instance; the most recent launch call sets it, and the activity it starts
     * clears it once it has built its fragment.
     */
    private static Class<?> mCls;

    public static void LaunchAct(Context context, Class<?> cls) {
        mCls = cls;
        Intent intent = new Intent(context, FragmentSingleAct.class);
        context.startActivity(intent);
    }

    public static void LaunchAct(Context context, Class<?> cls, Bundle bundle) {
        mCls = cls;
        Intent intent = new Intent(context, FragmentSingleAct.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * NEW_TASK lets a non-activity context, such as an application context, start this activity.
     */
    public static void LaunchActNewTask(Context context, Class<?> cls, Bundle bundle) {
        mCls = cls;
        Intent intent = new Intent(context, FragmentSingleAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void LaunchActFroResult(Activity context, int requestCode, Class<?> cls) {
        mCls = cls;
        Intent intent = new Intent(context, FragmentSingleAct.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void LaunchActFroResult(Activity context, int requestCode, Class<?> cls, Bundle bundle) {
        mCls = cls;
        Intent intent = new Intent(context, FragmentSingleAct.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment routes the result back to that fragment, not to its activity.
     */
    public static void LaunchActFroResult(Fragment context, int requestCode, Class<?> cls) {
        mCls = cls;
        Intent intent = new Intent(context.getActivity(), FragmentSingleAct.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void LaunchActFroResult(Fragment context, int requestCode, Class<?> cls, Bundle bundle) {
        mCls = cls;
        Intent intent = new Intent(context.getActivity(), FragmentSingleAct.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int contentView() {
        return R.layout.act_fragment;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadfragment();
    }

    /**
     * Builds the fragment from mCls with its no-arg constructor and passes the Intent extras as
     * its arguments; if mCls is null (a restored activity, whose fragment the fragment manager
     * brings back) or construction fails, nothing is added.
     */
    private void loadfragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment = null;
        try {
            if (mCls == null) {
                return;
            }
            // Throws ClassCastException if mCls is not a Fragment subclass; only reflection
            // failures are caught below.
            Fragment frg = (Fragment) mCls.newInstance();
            mCls = null;
            if (fragment == null) {
                fragment = frg;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        if (fragment != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            // Replace, not add, so a second call leaves only one fragment in the container.
            fragmentTransaction.replace(R.id.root_layout, fragment);
            fragmentTransaction.disallowAddToBackStack();
            // Allows committing after state is saved, at the cost of losing this transaction if
            // the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * This activity's own fragment, also after the activity was recreated.
     */
    private Fragment currentfrg() {
        return getSupportFragmentManager().findFragmentById(R.id.root_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results of the activity's own requests to its fragment before the normal
        // dispatch, which alone delivers those that the fragment started (high bits set).
        Fragment frg = currentfrg();
        if (frg != null && (requestCode & 0xffff0000) == 0) {
            frg.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Fragment frg = currentfrg();
        if (frg != null) {
            // The hosted fragment must extend BaseFrg or this cast fails. When it returns true
            // the fragment handles back itself; when there is no fragment, back is ignored.
            if (((BaseFrg) frg).onBackPressed()) {
                ((BaseFrg) frg).onFrgBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean isStatPager() {
        return false;
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }
}
