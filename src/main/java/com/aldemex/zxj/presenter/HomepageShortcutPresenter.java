/*
 * Binds BasePresenter to IHomepageShortcutView; because request returns null, execute ends in
 * onReqFaile's server-error report, and onReqCompleted does nothing.
 */
package com.aldemex.zxj.presenter;

import com.aldemex.xsxt.zxj.zxjlibrary.http.JsonResult;
import com.aldemex.zxj.view.IHomepageShortcutView;

import java.util.Map;

public class HomepageShortcutPresenter extends BasePresenter<IHomepageShortcutView> {


    @Override
    protected void onReqCompleted(JsonResult result) {

    }

    @Override
    protected JsonResult request(Map<String, String> map) {
        return null;
    }
}
