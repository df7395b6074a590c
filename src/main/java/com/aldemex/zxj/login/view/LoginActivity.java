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

    /**
     * Adds the password login screen as the first fragment; other screens later replace it in the
     * same login_container.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        PasswordLoginFragment passwordLoginFragment = new PasswordLoginFragment();
        // Uses add without checking savedInstanceState, so each time the activity is recreated
        // another fragment is added on top.
        transaction.add(R.id.login_container, passwordLoginFragment);

        transaction.commit();

    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
