/*
 * Shows act_guide without a title bar under a white status bar. The activity itself is the click
 * listener of act_guide_btn, and the click opens MainActivity.
 */
package com.aldemex.zxj.main;

import android.os.Bundle;
import android.view.View;

import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.BaseFragAct;

/**
 * First-run screen, shown once by SplashActivity; its button leads on to MainActivity.
 */
public class GuideActivity extends BaseFragAct {

    @Override
    protected int contentView() {
        return R.layout.act_guide;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.act_guide_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Which view was clicked is not checked, since act_guide_btn is the only view given this
        // listener.
        openActivity(MainActivity.class);
        // Finishing removes the guide, so back from MainActivity does not return to it.
        finish();
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }
}
