/*
 * Defines the contract for binding a view to a presenter and releasing it.
 */
package com.aldemex.zxj.presenter;

import com.aldemex.zxj.view.IBaseView;

public interface Presenter<V extends IBaseView> {

    void attachView(V baseView);
    void detachView();
}
