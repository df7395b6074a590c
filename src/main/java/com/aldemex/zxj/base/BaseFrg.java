/*
 * Base fragment that cancels any pending toast when destroyed and reads the login state from the
 * "islogin" preference, defaulting to false.
 */
package com.aldemex.zxj.base;

import com.aldemex.xsxt.zxj.zxjlibrary.base.BaseFragment;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;

/**
 * 扩展BaseFragment
 */
public abstract class BaseFrg extends BaseFragment {

    @Override
    public void onDestroy() {
        ToastUtils.cancel();
        super.onDestroy();
    }

    public boolean isLogin() {
        return SPUtils.getInstance("cache").getBoolean("islogin", false);
    }
}
