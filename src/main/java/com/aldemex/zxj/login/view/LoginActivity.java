/*
 * Hosts the login screens in login_container, with no title bar and a white status bar. On first
 * creation it adds a PasswordLoginFragment, and the fragments then replace one another in that
 * container.
 */
package com.aldemex.zxj.login.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.BaseFragAct;

public class LoginActivity extends BaseFragAct {


    @Override
    protected int contentView() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A recreated activity gets its shown fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        PasswordLoginFragment passwordLoginFragment = new PasswordLoginFragment();
        // The container is empty on first creation, so the fragment is added rather than used to
        // replace another.
        transaction.add(R.id.login_container, passwordLoginFragment);

        transaction.commit();

    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    @Override
    public void onBackPressed() {
        // Back and destroy only pass through to the base activity.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
