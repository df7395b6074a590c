/*
 * Loads login.json from the assets instead of calling the network, then passes its JSON string to
 * onTestSuc. When the result or its string is null, it reports REQUELT_DATA_NULL to onFail with no
 * message instead.
 */
package com.aldemex.zxj.presenter;

import com.aldemex.xsxt.zxj.zxjlibrary.http.JsonResult;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.zxj.view.ITestView;

import java.util.Map;

/**
 * 功能描述：
 * 测试用Presenter，已废弃
 */
@Deprecated
public class TestPresenter extends BasePresenter<ITestView> {

    @Override protected void onReqCompleted(JsonResult result) {
        if (result == null || result.getJsonString() == null) {
            getBaseView().onFail(ReCode.REQUELT_DATA_NULL, null);
        } else {
            getBaseView().onTestSuc(result.getJsonString());
        }
    }

    @Override protected JsonResult request(Map<String,String> map) {
        return parseTestJsonFile("login.json");
    }
}
