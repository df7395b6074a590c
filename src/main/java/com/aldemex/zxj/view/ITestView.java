/*
 * View callback that gets a test result as a JSON string, plus the inherited failure callback.
 */
package com.aldemex.zxj.view;

public interface ITestView extends IBaseView {
    void onTestSuc(String json);
}
