/*
 * Contract for presenter-driven views of type T that switch between content, network-error and
 * loading states.
 */
package com.aldemex.zxj.base;

public interface BaseView<T> {

    void setPresenter(T presenter);

    /**
     * normal 显示
     */
    void showSuccessView();

    /**
     * 网络错误
     */
    void showNetWorkView();

    /**
     * 开启loading
     */
    void openLoading();

    /**
     * 关闭loading
     */
    void closeLoading();

}
