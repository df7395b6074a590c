/*
 * Base view callback that reports a failure with an error code and message.
 */
package com.aldemex.zxj.view;

public interface IBaseView {
    /**
     * 失败
     */
    void onFail(long errorCode,String msg);
}
