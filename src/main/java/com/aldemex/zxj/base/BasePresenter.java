/*
 * Contract for presenters, whose work begins when start is called.
 */
package com.aldemex.zxj.base;

public interface BasePresenter {
    /**
     * 调用此方法，使presenter开始执行
     */
    void start();
}
