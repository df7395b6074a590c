/*
 * Shows a fixed confirmation screen whose only action is a close icon that finishes the activity.
 * The title bar is initialised with a close icon on a transparent background even though
 * titleBarVisible returns false.
 */
package com.aldemex.zxj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.BaseFragAct;

public class OwnerVerifySuccessAct extends BaseFragAct {
	@Override
	protected int contentView() {
		return R.layout.act_owner_verify_success;
	}
	
	@Override
	protected boolean titleBarVisible() {
		return false;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar(false, "", R.mipmap.owner_verification_icon_close);
		setTitleBarBg(ViewUtil.getResourceColor(this, R.color.transparent));
		
		ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
		// Only this view finishes the screen; nothing else in the code reacts to input.
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected int setStatusBarColor() {
		return ViewUtil.getResourceColor(this, R.color.white);
	}
}
